/*
 * Home-screen plumbing. ServiceRouter maps a service id to a screen class and opens an image
 * picker. It copies the picked image to a temp PNG and starts the screen with that path, hosting
 * Fragment classes inside FragmentHostActivity. HomeLaunchTracker allows at most one launch per
 * second. The suspend tasks fetch remote settings, open shared images in the editor, or launch the
 * video picker when no temp video exists.
 */
package homeflow

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import core.AppLifecycleObserver
import core.RemoteSettings
import core.StoragePaths
import files.FileUtils
import intents.IntentParser
import ixvelio.app.remove.screen.FragmentHostActivity
import ixvelio.app.remove.screen.editor.MainEditorActivity
import ixvelio.app.remove.screen.home.HomeComposeActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class HomeLaunchTracker {
  /**
   * Starts at -1000, so the first call passes the 1000 ms check at any elapsed time.
   */
  private var last = -1000L

  fun tryLaunch(): Boolean {
    val now = SystemClock.elapsedRealtime()
    // For example, with last at 5000 ms, a call at 5600 is refused, while one at 6000 passes and
    // becomes the new last.
    if (now - last < 1000) return false
    last = now
    return true
  }
}

class ServiceRouter(val activity: ComponentActivity, val tracker: HomeLaunchTracker) {
  /**
   * Set before each picker launch and read in the result callback, so the chosen screen is still
   * known when the picker returns.
   */
  private var screen: Class<*>? = null
  private val picker = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
    if (uri != null) open(activity, screen!!, FileUtils.copyToTemp(activity, uri, "png"))
  }

  fun openService(id: String) {
    // An unknown id returns before screen or the tracker is touched.
    screen = screens[id] ?: return
    // The screen is recorded even when the throttle refuses the launch.
    if (tracker.tryLaunch()) picker.launch("image/*")
  }

  companion object {
    /**
     * Each name is resolved with Class.forName under the app package when the companion is first
     * used, so a name that does not resolve throws at that moment.
     */
    val screens = mapOf(
      "aiart" to "screen.aiart.AiArtActivity",
      "aihair" to "screen.aihair.AiHairActivity",
      "aiskin" to "screen.aiskin.AiSkinActivity",
      "editor" to "screen.editor.MainEditorActivity",
      "removebg" to "screen.removebg.editor.RemoveBackgroundMainEditorFragment",
      "editbg" to "screen.removebg.editbackground.EditBackgroundFragment",
      "removeobj" to "screen.removeobj.RemoveObjectActivity",
      "supererase" to "screen.removeobj.onboarding.SuperEraseResultFragment",
      "snapbg" to "snapbg.screen.cutout.editor.SnapBgRemoveBackgroundMainEditorActivity",
      "restyle" to "screen.restyle.RestyleActivity",
    ).mapValues { Class.forName("ixvelio.app.remove." + it.value) }

    fun open(context: Context, screen: Class<*>, path: String) = context.startActivity(
      (if (Fragment::class.java.isAssignableFrom(screen)) Intent(context, FragmentHostActivity::class.java).putExtra("fragment", screen.name)
      else Intent(context, screen)).putExtra("path", path)
    )
  }
}

class HomeStartupTask(val arity: Int, val completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = RemoteSettings.fetch()
}

class ExternalIntentTask(val intent: Intent, val activity: HomeComposeActivity, val completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Only an image ACTION_SEND intent yields a URI; any other intent ends the task.
    val uri = IntentParser.parseSharedMedia(intent) ?: return
    ServiceRouter.open(activity, MainEditorActivity::class.java, FileUtils.copyToTemp(activity, uri, "png"))
  }
}

class VideoPickerTask(val activity: HomeComposeActivity, val completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // A null listFiles result, as for a missing directory, counts as no video, the same as false.
    val picked = File(StoragePaths.tempDirectory()).listFiles()?.any { it.name.startsWith("temp_") && it.name.endsWith(".mp4") }
    if (picked != true) HomeComposeActivity.callSuperLaunchVideoPicker(activity)
  }
}

class HomeInjection(val activity: HomeComposeActivity, val variant: Int) : () -> Any {
  /**
   * Variant 1 gives a new AppLifecycleObserver; any other value gives the activity.
   */
  override fun invoke(): Any = if (variant == 1) AppLifecycleObserver() else activity
}
