package ixvelio.app.remove

import analytics.AnalyticsProvider
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RatingBar
import core.StoragePaths
import ixvelio.app.remove.screen.aiart.AiArtActivity
import ixvelio.app.remove.screen.aiskin.AiSkinActivity
import ixvelio.app.remove.screen.editor.MainEditorActivity
import ixvelio.app.remove.screen.home.HomeComposeActivity
import ixvelio.app.remove.screen.removeobj.brushview.IxveLioPadView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import storage.AppPreferences
import util.AppUtils

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    private val picture = Host.picture(app.cacheDir)

    private fun launch(intent: Intent) = Robolectric.buildActivity(HomeComposeActivity::class.java, intent).setup().also { Host.idle() }

    /** Polls, since the restyle screen loads its pictures in the background. */
    private fun shows(screen: Activity, original: Boolean) =
        (1..40).any { Host.idle(); (Host.shown(screen.window.decorView) == Color.WHITE) == original || run { Thread.sleep(50); false } }

    @Test
    fun launch() {
        val home = launch(Intent())
        assertEquals("HOMEPAGE_LAUNCH", AnalyticsProvider.events.last().first)
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(home.get()).lastRequestedPermission.requestedPermissions)
        home.get().window.decorView.viewTreeObserver.dispatchOnDraw()
        assertTrue(home.get().fullyDrawnReporter.isFullyDrawnReported)
        home.pause().stop()
        assertTrue(AppUtils.inBackground)
        home.start().resume()
        assertFalse(AppUtils.inBackground)
        home.destroy()
        assertFalse(AppPreferences.get().getBoolean("first_launch", true))
    }

    @Test
    fun openService() {
        val home = Host.home(Intent().setData(Uri.parse("app://home?open_service=aiskin")))
        assertEquals("image/*", Host.answerPicker(home, picture)!!.type)
        val screen = Host.next(home)!!
        assertEquals(AiSkinActivity::class.java, screen.javaClass)
        assertTrue(File(screen.intent.getStringExtra("path")!!).name.startsWith("temp_"))
        Host.click(home, "aiart")
        assertNull("a second tap within a second", Host.answerPicker(home, picture))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Host.click(home, "aiart")
        assertNotNull(Host.answerPicker(home, picture))
        assertNull(Host.answerPicker(Host.home(Intent().putExtra("open_service", "unknown")), picture))
    }

    @Test
    fun sharedImage() {
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture))
        val home = launch(share)
        assertNull(Host.answerPicker(home.get(), picture))
        assertEquals(MainEditorActivity::class.java, Host.next(home.get())!!.javaClass)
        home.newIntent(share)
        Host.idle()
        assertEquals(MainEditorActivity::class.java, Host.next(home.get())!!.javaClass)
    }

    @Test
    fun backAndRating() {
        val temp = File(StoragePaths.tempDirectory(), "temp_1.png").apply { parentFile!!.mkdirs(); writeText("") }
        val dialog = { home: HomeComposeActivity ->
            home.onBackPressed()
            Host.idle()
            assertEquals(1, home.supportFragmentManager.fragments.size)
            (home.supportFragmentManager.findFragmentByTag("") as rating.RatingDialog).requireDialog()
        }
        val first = Host.home()
        dialog(first)
        dialog(first).findViewById<View>(R.id.btnClose)!!.performClick()
        assertTrue(first.isFinishing)
        assertFalse(temp.exists())
        val second = Host.home()
        dialog(second).apply { findViewById<RatingBar>(R.id.ratingBar)!!.rating = 4f }.findViewById<View>(R.id.btnRate)!!.performClick()
        Host.idle()
        assertFalse(second.isFinishing)
        second.onBackPressed()
        assertTrue(second.isFinishing)
    }

    @Test
    fun videoPicker() {
        val home = Host.home()
        Host.click(home, "video")
        assertEquals("video/*", Host.answerPicker(home, picture)!!.type)
        home.launchVideoPicker()
        Host.idle()
        assertNull("the video picked before is kept", Host.answerPicker(home, picture))
        File(app.filesDir, "remote_config.properties").writeText("alwaysPickNewVideo=true")
        val again = Host.home()
        again.launchVideoPicker()
        assertNotNull(Host.answerPicker(again, picture))
    }

    @Test
    fun compare() = mapOf(
        "aiskin" to "SKIN_AI_CLICK_COMPARE[]", "removebg" to "REMOVEBG_RESULT_CLICK_COMPARE[]", "removeobj" to "REMOVE_OBJECT_CLICK_COMPARE[image_id, session_id]",
        "snapbg" to "REMOVEBG_RESULT_CLICK_COMPARE[]", "editor" to "PREVIEW_CLICK_COMPARE[]", "supererase" to null, "aiart" to null, "aihair" to null,
        "editbg" to "REMOVEBG_EDITBG_CLICK_COMPARE[]", "restyle" to null,
    ).forEach { (service, event) ->
        val screen = Host.open(service, picture)
        val control = screen.findViewById(R.id.btnCompare) ?: screen.findViewById<View>(R.id.imgAfter)!!.parent as View
        assertTrue(service, shows(screen, false))
        AnalyticsProvider.events.clear()
        Host.touch(control, ACTION_DOWN)
        Host.touch(control, 0x105)
        assertTrue(service, shows(screen, true))
        Host.touch(control, ACTION_UP)
        assertTrue(service, shows(screen, false))
        assertEquals(service, listOfNotNull(event), AnalyticsProvider.events.map { it.first + it.second.keySet().sorted() })
    }

    @Test
    fun handlers() {
        val cutOut = Host.open("removebg", picture).findViewById<View>(R.id.editorView)!!
        assertNotEquals(Color.WHITE, Host.shown(cutOut))
        Host.touch(cutOut, ACTION_DOWN, cutOut.width * 0.1f, cutOut.height * 0.5f)
        assertEquals(Color.WHITE, Host.shown(cutOut))
        val pad = Host.open("removeobj", picture).findViewById<IxveLioPadView>(R.id.padView)!!
        Host.touch(pad, ACTION_DOWN)
        Host.touch(pad, ACTION_MOVE, 50f, 50f)
        assertFalse(pad.path.isEmpty)
        val zoom = Host.open("restyle", picture).findViewById<View>(R.id.zoomView)!!
        val preview = zoom.findViewById<View>(R.id.imgPreview)!!
        Host.touch(zoom, ACTION_DOWN)
        Host.touch(zoom, ACTION_MOVE, 11f, 1f)
        assertEquals(10f, preview.translationX)
        zoom.layoutParams = FrameLayout.LayoutParams(100, 100)
        Host.idle()
        assertEquals("refitted on a new size", 0f, preview.translationX)
    }

    @Test
    fun resultField() {
        val screen = Host.open("aiart", picture) as AiArtActivity
        val field = screen.binding.resultField
        val release = { Host.touch(field.text, ACTION_UP) }
        release()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        release()
        assertTrue("a release within 300 ms changes nothing", popup.isShowing)
        Thread.sleep(350)
        release()
        assertFalse(popup.isShowing)
        Thread.sleep(350)
        release()
        val before = Host.shown(screen.binding.image)
        (popup.contentView as ListView).performItemClick(null, 1, 1)
        assertFalse(popup.isShowing)
        assertEquals("Result 2", field.text.text.toString())
        assertNotEquals(before, Host.shown(screen.binding.image))
        val accessibility = shadowOf(field.t)
        accessibility.setTouchExplorationEnabled(true)
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO, field.arrow.importantForAccessibility)
        (field.parent as ViewGroup).removeView(field)
        accessibility.setTouchExplorationEnabled(false)
        assertEquals("removed on detach", View.IMPORTANT_FOR_ACCESSIBILITY_NO, field.arrow.importantForAccessibility)
    }

    @Test
    fun backgroundPicker() {
        val screen = Host.open("editbg", picture)
        val button = screen.findViewById<View>(R.id.btnBackground)!!
        button.performClick()
        val popup = shadowOf(app).latestPopupWindow
        (popup.contentView as ListView).performItemClick(null, 2, 2)
        assertFalse(popup.isShowing)
        assertEquals(Color.BLACK, (screen.findViewById<View>(R.id.imgEdited)!!.background as ColorDrawable).color)
        button.performClick()
        assertTrue(popup.isShowing)
        button.visibility = View.GONE
        Host.idle()
        assertFalse("closed when its anchor is hidden", popup.isShowing)
        button.visibility = View.VISIBLE
        button.performClick()
        val observer = button.viewTreeObserver
        (button.parent as ViewGroup).removeView(button)
        observer.dispatchOnGlobalLayout()
        assertTrue("its layout listener is gone once the anchor is detached", popup.isShowing)
    }
}
