package ixvelio.app.remove

import analytics.AnalyticsProvider
import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import util.AppUtils

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    private val picture = Host.picture(app.cacheDir)
    private val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture))

    @Test
    fun launch() {
        val home = Robolectric.buildActivity(HomeComposeActivity::class.java, share).setup()
        Host.idle()
        assertEquals("HOMEPAGE_LAUNCH", AnalyticsProvider.events[0].first)
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home.get()).lastRequestedPermission.requestedPermissions[0])
        home.get().window.decorView.viewTreeObserver.dispatchOnDraw()
        assertTrue(home.get().fullyDrawnReporter.isFullyDrawnReported)
        assertTrue(Host.next(home.get()) is MainEditorActivity)
        home.newIntent(Intent().putExtra("open_service", "aiskin"))
        assertEquals("image/*", Host.answerPicker(home.get(), picture)!!.type)
        home.pause().stop()
        assertTrue(AppUtils.inBackground)
        home.resume()
        assertFalse(AppUtils.inBackground)
        home.destroy()
        assertFalse(app.getSharedPreferences("app", 0).getBoolean("first_launch", true))
    }

    @Test
    fun openService() {
        val home = Host.home(Intent().setData(Uri.parse("app://home?open_service=aiskin")))
        Host.answerPicker(home, picture)
        val screen = Host.next(home)!!
        assertTrue(screen is AiSkinActivity && File(screen.intent.getStringExtra("path")!!).name.startsWith("temp_"))
        home.serviceRouter.openService("aiart")
        assertNull("a second tap within a second", Host.answerPicker(home, picture))
        Host.idle(1000)
        home.serviceRouter.openService("unknown")
        assertNull(Host.answerPicker(home, picture))
    }

    @Test
    fun backAndRating() {
        val temp = File(StoragePaths.tempDirectory(), "temp_1").apply { parentFile!!.mkdirs(); writeText("") }
        val dialog = { home: HomeComposeActivity ->
            repeat(2) { home.onBackPressed(); Host.idle() }
            assertEquals(1, home.supportFragmentManager.fragments.size)
            (home.supportFragmentManager.fragments[0] as rating.RatingDialog).requireDialog()
        }
        val first = Host.home()
        dialog(first).findViewById<View>(R.id.btnClose)!!.performClick()
        assertTrue(first.isFinishing && !temp.exists())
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
        home.launchVideoPicker()
        Host.idle()
        assertEquals("video/*", Host.answerPicker(home, picture)!!.type)
        home.launchVideoPicker()
        Host.idle()
        assertNull("the video picked before is kept", Host.answerPicker(home, picture))
        File(app.filesDir, "remote_config.properties").writeText("alwaysPickNewVideo=true")
        val again = Host.home()
        again.launchVideoPicker()
        assertEquals("video/*", Host.answerPicker(again, picture)!!.type)
    }

    /** Holding each screen's compare control shows the original, white beside the red square; releasing shows the edit again. */
    @Test
    fun compare() = mapOf(
        "aiskin" to "SKIN_AI_CLICK_COMPARE[]", "removebg" to "REMOVEBG_RESULT_CLICK_COMPARE[]", "removeobj" to "REMOVE_OBJECT_CLICK_COMPARE[image_id, session_id]",
        "snapbg" to "REMOVEBG_RESULT_CLICK_COMPARE[]", "editor" to "PREVIEW_CLICK_COMPARE[]", "supererase" to null, "aiart" to null, "aihair" to null,
        "editbg" to "REMOVEBG_EDITBG_CLICK_COMPARE[]", "restyle" to null,
    ).forEach { (service, event) ->
        val screen = Host.open(service, picture)
        val control = screen.findViewById(R.id.btnCompare) ?: screen.findViewById<View>(R.id.imgAfter)!!.parent as View
        // Polls, since the restyle screen loads its pictures in the background.
        val shows = { original: Boolean -> (1..40).any { Host.idle(); (Host.shown(screen.window.decorView) == Color.WHITE) == original || run { Thread.sleep(50); false } } }
        assertTrue(service, shows(false))
        AnalyticsProvider.events.clear()
        Host.touch(control, ACTION_DOWN)
        Host.touch(control, 0x105)
        assertTrue(service, shows(true))
        Host.touch(control, ACTION_UP)
        assertTrue(service, shows(false))
        assertEquals(service, listOfNotNull(event), AnalyticsProvider.events.map { it.first + it.second.keySet().sorted() })
    }

    @Test
    fun handlers() {
        val cutOut = Host.open("removebg", picture).findViewById<View>(R.id.editorView)!!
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
        val release = { wait: Long -> Thread.sleep(wait); Host.touch(field.text, ACTION_UP) }
        release(0)
        val popup = shadowOf(app).latestPopupWindow
        release(0)
        assertTrue("a release within 300 ms changes nothing", popup.isShowing)
        release(350)
        assertFalse(popup.isShowing)
        release(350)
        val before = Host.shown(screen.binding.image)
        (popup.contentView as ListView).performItemClick(null, 1, 1)
        assertFalse(popup.isShowing)
        assertTrue(field.text.text == "Result 2" && before != Host.shown(screen.binding.image))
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
        assertEquals(Color.BLACK, (screen.findViewById<View>(R.id.imgEdited)!!.background as ColorDrawable).color)
        button.performClick()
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
