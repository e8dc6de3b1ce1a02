/*
 * Hosts the home screen. On a fresh start it logs a launch event, requests notification permission
 * on Android 13+ if missing, registers a lifecycle observer, sets the Compose content and loads
 * the view model. It then sends the launch intent either to shared-media handling or to service
 * routing, and starts a startup task. Later intents run both paths. Back press shows the rating
 * dialog until a rating is recorded; after that it clears temp files and finishes.
 */
package ixvelio.app.remove.screen.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope

import analytics.AnalyticsProvider

import base.BaseActivity

import botX.BotLoader

import com.updater.app.kit.update

import compose.ContentHost

import core.AppLifecycleObserver
import core.RemoteSettings
import core.StoragePaths

import files.FileUtils

import homeflow.ExternalIntentTask
import homeflow.HomeInjection
import homeflow.HomeLaunchTracker
import homeflow.HomeStartupTask
import homeflow.ServiceRouter
import homeflow.VideoPickerTask

import homeui.HomeScreenContent

import intents.IntentParser

import java.io.File

import kotlinx.coroutines.launch

import permission.NotificationPermissionHelper

import rating.RatingDialog

import runtime.ComposableLambda

import ixvelio.app.remove.screen.skywizard.SkyWizardCallback
import ixvelio.app.remove.screen.video.picker.VideoPickerCallback

import storage.AppPreferences

import util.AppUtils

class HomeComposeActivity : BaseActivity() {

    /**
     * Each lazy builds its value on first access under a lock. Only the second is read, in
     * onCreate, where it must be an AppLifecycleObserver or the cast throws.
     */
    val lazyHelper = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HomeInjection(this, 0)() }
    val lifecycleObserver = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HomeInjection(this, 1)() }
    val lazyRepository = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HomeInjection(this, 2)() }
    val lifecycleGate = HomeLaunchTracker()

    /**
     * The router is given the same tracker instance that lifecycleGate holds.
     */
    val serviceRouter = ServiceRouter(this, lifecycleGate)

    val permissionHelper = NotificationPermissionHelper(this)

    /**
     * Builds and shows the rating dialog.
     */
    override fun showRatingDialog() {
        prepareForDialog()
        RatingDialog().apply {
            onRated = SkyWizardCallback(25)
            onClosed = VideoPickerCallback(this@HomeComposeActivity, 6)
        }.show(supportFragmentManager, "")
    }

    override fun launchVideoPicker() {
        // When the remote flag is true, the base picker runs directly. Otherwise VideoPickerTask
        // runs in lifecycleScope and is cancelled with the activity; it can still reach the base
        // flow through the companion helper.
        if (AppUtils.isTrue(RemoteSettings.current().alwaysPickNewVideo)) {
            super.launchVideoPicker()
        } else {
            lifecycleScope.launch(block = VideoPickerTask(this, null))
        }
    }

    /**
     * Triggers service navigation logic based on intent parameters.
     */
    fun handleOpenService(intent: Intent?) {
        // An "open_service" extra wins over the same-named query parameter on the data URI. If the
        // intent is null or neither value is present, the method returns without routing.
        val id = intent?.getStringExtra("open_service")
            ?: intent?.data?.getQueryParameter("open_service")
            ?: return

        serviceRouter.openService(id)
    }

    fun deleteTempFiles() {
        homeViewModel().fileManager()
        // Only files whose names start with "temp_" are deleted, and the activity finishes
        // afterwards in every case.
        File(StoragePaths.tempDirectory()).listFiles()
            ?.filter { it.name.startsWith("temp_") }
            ?.forEach { FileUtils.delete(it) }
        finish()
    }

    override fun onBackPressed() {
        // Until "submitted_rating" is true (it defaults to false), every back press shows the
        // dialog instead of exiting.
        if (!AppUtils.getBoolean(AppPreferences.get(), "submitted_rating", false)) showRatingDialog()
        else deleteTempFiles()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        BotLoader.get(this)
        update.ok(this)
        super.onCreate(savedInstanceState)

        AnalyticsProvider.get().logEvent("HOMEPAGE_LAUNCH", Bundle())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    permissionHelper.activity,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionHelper.launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        
        lifecycle.addObserver(lifecycleObserver.value as AppLifecycleObserver)
        
        WindowCompat.setDecorFitsSystemWindows(window, false)

        ContentHost.setContent(this, ComposableLambda(2072732234, HomeScreenContent(this, 4), true))

        homeViewModel().load()

        // savedInstanceState is non-null on recreation, so the launch intent and startup task are
        // handled once and not again after a configuration change.
        if (savedInstanceState == null) {

            // Shared media takes priority. The service lookup runs only when no media is parsed
            // from the intent.
            if (IntentParser.parseSharedMedia(intent) != null) {
                lifecycleScope.launch(block = ExternalIntentTask(intent, this, null))
            } else {
                handleOpenService(intent)
            }

            lifecycleScope.launch(block = HomeStartupTask(2, null))
        }
    }

    override fun onDestroy() {
        AppUtils.putBoolean(AppPreferences.get(), "first_launch", false)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Unlike onCreate, a new intent always gets both the external-intent task and the service
        // lookup.
        lifecycleScope.launch(block = ExternalIntentTask(intent, this, null))
        handleOpenService(intent)
    }

    override fun onResume() {
        super.onResume()
        AppUtils.setInBackground(false)
    }

    /**
     * Super calls can't be made from outside the class, so this wrapper exposes the base picker to
     * the companion.
     */
    private fun superLaunchVideoPicker() {
        super.launchVideoPicker()
    }

    companion object {
        const val defaultCode = 0

        // Lets the video picker task fall back to the base picker flow.
        @JvmStatic
        fun callSuperLaunchVideoPicker(activity: HomeComposeActivity) {
            activity.superLaunchVideoPicker()
        }
    }
}
