/*
 * Drives the app under Robolectric. Each test builds the home activity, follows the activities it
 * starts, answers content-picker requests with a sample picture, and checks views, preferences and
 * the events recorded in AnalyticsProvider. HomeStart instead walks the whole chain of screens and
 * prints each one. The helpers at the end serve both classes. open calls answerPicker before next,
 * so a screen started from the picker's result is the one returned. Touches and picker answers
 * idle the main looper, so posted work has run before the next assertion.
 */
package ixvelio.app.remove

import analytics.AnalyticsProvider
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView
import core.StoragePaths
import ixvelio.app.remove.screen.aiart.AiArtActivity
import ixvelio.app.remove.screen.aiskin.AiSkinActivity
import ixvelio.app.remove.screen.editor.MainEditorActivity
import ixvelio.app.remove.screen.home.HomeComposeActivity
import ixvelio.app.remove.screen.home.homeViewModel
import ixvelio.app.remove.screen.picture
import ixvelio.app.remove.screen.removeobj.brushview.IxveLioPadView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rating.RatingDialog
import util.AppUtils

/* The start command: opens -Dopen_service from the home screen, else shares -Dpicture (pic.png by default) to the app,
 * follows the screens it opens and prints what each shows and the events logged. */
@RunWith(RobolectricTestRunner::class)
class HomeStart {
  @Test
  fun start() {
    val service = System.getProperty("open_service")
    val file = System.getProperty("picture")?.let(::File) ?: sample
    var screen: Activity? = home(if (service == null) share(file) else Intent().putExtra("open_service", service))
    // The loop ends once a screen starts no activity with a component, because next then returns
    // null.
    while (screen != null) {
      // Home screens also print their view model's services value. Every screen then prints its
      // visible leaf views.
      println("== ${screen.javaClass.simpleName} ${(screen as? HomeComposeActivity)?.homeViewModel()?.services?.value ?: ""}\n" + describe(screen.window.decorView))
      answerPicker(screen, file)?.let { println("picker for ${it.type} answered with $file") }
      screen = next(screen)
    }
    println("== events logged\n" + AnalyticsProvider.events.joinToString("\n"))
  }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
  @Test
  fun launch() {
    // setup runs create, start and resume, with the shared sample picture as the launch intent.
    val controller = Robolectric.buildActivity(HomeComposeActivity::class.java, share(sample)).setup()
    val home = controller.get().also { idle() }
    // Index 0 requires the home screen's launch event to be the first one logged.
    assertEquals("HOMEPAGE_LAUNCH", AnalyticsProvider.events[0].first)
    assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).lastRequestedPermission.requestedPermissions[0])
    // The assertion expects one draw pass to report the screen fully drawn, and expects the shared
    // picture to have started the editor.
    home.window.decorView.viewTreeObserver.dispatchOnDraw()
    assertTrue(home.fullyDrawnReporter.isFullyDrawnReported && next(home) is MainEditorActivity)
    // A deep link with open_service=aiskin, sent as a new intent, must start a picker whose answer
    // opens the skin screen on a path containing /temp_.
    controller.newIntent(Intent().setData(Uri.parse("app://home?open_service=aiskin")))
    answerPicker(home)
    assertTrue((next(home) as AiSkinActivity).picture.contains("/temp_"))
    // The aiart service starts no content picker, so answerPicker finds nothing and returns null.
    home.serviceRouter.openService("aiart")
    assertEquals(null, answerPicker(home))
    // Pausing and stopping must set the background flag, and resuming must clear it.
    controller.pause().stop()
    assertTrue(AppUtils.inBackground)
    controller.resume()
    assertTrue(!AppUtils.inBackground)
    // The default of true makes the check fail if destroy never wrote first_launch.
    controller.destroy()
    assertTrue(!home.getSharedPreferences("app", 0).getBoolean("first_launch", true))
  }

  @Test
  fun backAndRating() {
    // Creates an empty temp_1 file in the temp directory. Closing the rating dialog must delete
    // it.
    val temp = File(StoragePaths.tempDirectory(), "temp_1").apply { parentFile!!.mkdirs(); writeText("") }
    // Two back presses, each followed by idle, must leave exactly one fragment, a RatingDialog;
    // single throws otherwise.
    val dialog = { home: HomeComposeActivity ->
      repeat(2) { home.onBackPressed(); idle() }
      (home.supportFragmentManager.fragments.single() as RatingDialog).requireDialog()
    }
    val first = home()
    dialog(first).findViewById<View>(R.id.btnClose)!!.performClick()
    assertTrue(first.isFinishing && !temp.exists())
    val second = home()
    // Rates 4 and presses rate. One more back press then must finish this second screen.
    dialog(second).apply { findViewById<RatingBar>(R.id.ratingBar)!!.rating = 4f }.findViewById<View>(R.id.btnRate)!!.performClick()
    second.onBackPressed()
    assertTrue(second.isFinishing)
  }

  @Test
  fun videoPicker() {
    // Launches the video picker and answers it. Returns the picker's MIME type, or null when no
    // picker was started.
    val pick = { home: HomeComposeActivity -> home.launchVideoPicker(); idle(); answerPicker(home)?.type }
    val home = home()
    assertEquals("video/*", pick(home))
    // A second pick on the same screen must start no picker.
    assertEquals(null, pick(home))
    // With alwaysPickNewVideo=true in the file RemoteConfig reads, a fresh home screen must start
    // the picker again.
    File(home.filesDir, "remote_config.properties").writeText("alwaysPickNewVideo=true")
    assertEquals("video/*", pick(home()))
  }

  /** Holding each screen's compare control shows the original, white beside the red square, and logs its event. */
  @Test
  fun compare() = mapOf(
    "aiskin" to "SKIN_AI_CLICK_COMPARE[]", "removebg" to "REMOVEBG_RESULT_CLICK_COMPARE[]", "removeobj" to "REMOVE_OBJECT_CLICK_COMPARE[image_id, session_id]",
    "snapbg" to "REMOVEBG_RESULT_CLICK_COMPARE[]", "editor" to "PREVIEW_CLICK_COMPARE[]", "supererase" to null, "aiart" to null, "aihair" to null,
    "editbg" to "REMOVEBG_EDITBG_CLICK_COMPARE[]", "restyle" to null,
  ).forEach { (service, event) ->
    val screen = open(service)
    // Screens without btnCompare are pressed through the parent of imgAfter.
    val control = screen.findViewById(R.id.btnCompare) ?: screen.findViewById<View>(R.id.imgAfter)!!.parent as View
    // Polls, since the restyle screen loads its pictures in the background.
    val shows = { original: Boolean -> (1..40).any { Thread.sleep(50); idle(); (shown(screen.window.decorView) == Color.WHITE) == original } }
    assertTrue(service, shows(false))
    // Clears events so that only those from this touch sequence are compared.
    AnalyticsProvider.events.clear()
    touch(control, ACTION_DOWN)
    touch(control, 0x105)
    assertTrue(service, shows(true))
    touch(control, ACTION_UP)
    assertTrue(service, shows(false))
    // Each event is written as its name plus its sorted bundle keys, for example
    // REMOVE_OBJECT_CLICK_COMPARE[image_id, session_id]. Services mapped to null must log nothing.
    assertEquals(service, listOfNotNull(event), AnalyticsProvider.events.map { it.first + it.second.keySet().sorted() })
  }

  @Test
  fun handlers() {
    val cutOut = open("removebg").findViewById<View>(R.id.editorView)!!
    // The touch lands at 10% width and half height, the same point shown reads by default.
    touch(cutOut, ACTION_DOWN, cutOut.width * 0.1f, cutOut.height * 0.5f)
    assertEquals(Color.WHITE, shown(cutOut))
    val pad = open("removeobj").findViewById<IxveLioPadView>(R.id.padView)!!
    touch(pad, ACTION_DOWN)
    // A down at (1, 1), then a move to x 50, must add to the pad's path.
    touch(pad, ACTION_MOVE, 50f)
    assertTrue(!pad.path.isEmpty)
    val zoom = open("restyle").findViewById<View>(R.id.zoomView)!!
    touch(zoom, ACTION_DOWN)
    // Moving from x 1 to x 11 must shift the preview by 10.
    touch(zoom, ACTION_MOVE, 11f)
    assertEquals(10f, zoom.findViewById<View>(R.id.imgPreview)!!.translationX)
    // A new 100 by 100 layout must reset the preview's translation to 0.
    zoom.layoutParams = FrameLayout.LayoutParams(100, 100)
    idle()
    assertEquals(0f, zoom.findViewById<View>(R.id.imgPreview)!!.translationX)
  }

  @Test
  fun resultField() {
    val screen = open("aiart") as AiArtActivity
    val field = screen.binding.resultField
    // Waits the given time, sends an up to the field's text view, then returns the application's
    // latest popup window.
    val release = { wait: Long -> Thread.sleep(wait); touch(field.text, ACTION_UP); shadowOf(screen.application).latestPopupWindow }
    val popup = release(0)
    // An immediate second release must leave the popup showing. A release after 350 ms must find
    // it closed.
    assertTrue(release(0).isShowing)
    assertTrue(!release(350).isShowing)
    val before = shown(screen.binding.image)
    (release(350).contentView as ListView).performItemClick(null, 1, 1)
    // Picking position 1 must close the popup, set the text to Result 2 and change the image's
    // pixel.
    assertTrue(!popup.isShowing && field.text.text == "Result 2" && before != shown(screen.binding.image))
    val accessibility = shadowOf(field.accessibilityManager)
    // The field is removed while touch exploration is on, then exploration is turned off. The
    // arrow must end up not important for accessibility.
    accessibility.setTouchExplorationEnabled(true)
    (field.parent as ViewGroup).removeView(field)
    accessibility.setTouchExplorationEnabled(false)
    assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO, field.arrow.importantForAccessibility)
  }

  @Test
  fun backgroundPicker() {
    val screen = open("editbg")
    val button = screen.findViewById<View>(R.id.btnBackground)!!
    // Makes the button visible, clicks it and returns the latest popup window.
    val show = { button.visibility = View.VISIBLE; button.performClick(); shadowOf(screen.application).latestPopupWindow }
    (show().contentView as ListView).performItemClick(null, 2, 2)
    // Item 2 must set the edited image's background colour to black.
    assertEquals(Color.BLACK, (screen.findViewById<View>(R.id.imgEdited)!!.background as ColorDrawable).color)
    val popup = show()
    // Hiding the button and idling must dismiss the popup.
    button.visibility = View.GONE
    idle()
    assertTrue(!popup.isShowing)
    show()
    // The observer is taken before removal, so the layout pass is dispatched on the tree the
    // button has left.
    val observer = button.viewTreeObserver
    (button.parent as ViewGroup).removeView(button)
    observer.dispatchOnGlobalLayout()
    // The popup must still be showing after that layout pass.
    assertTrue(popup.isShowing)
  }
}

// The host's part: starts what the app starts, answers the picker, touches and reads views.
val sample = File(AppTest::class.java.getResource("/pic.png")!!.toURI())

fun share(file: File) = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))

/**
 * Advances the main looper's clock by the given time, 100 ms by default, and runs the tasks due by
 * then.
 */
fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * Every call builds and sets up a new home screen.
 */
fun home(intent: Intent = Intent()) = Robolectric.buildActivity(HomeComposeActivity::class.java, intent).setup().get().also { idle() }

fun open(service: String) = home(Intent().putExtra("open_service", service)).let { answerPicker(it); next(it)!! }

/**
 * Drains the started intents and takes the first with an explicit component, skipping the others.
 * That class is built and set up. null means no such intent was started.
 */
@Suppress("UNCHECKED_CAST")
fun next(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }
  ?.let { Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get().also { idle() } }

/**
 * Drains the for-result requests up to the first GET_CONTENT one. Replies RESULT_OK with the
 * file's URI, then returns that request's intent, or null if there was none.
 */
fun answerPicker(activity: Activity, file: File = sample) = generateSequence { shadowOf(activity).nextStartedActivityForResult }
  .firstOrNull { it.intent.action == Intent.ACTION_GET_CONTENT }
  ?.also { shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))); idle() }?.intent

/**
 * Down time and event time are both 0, and the default point is (1, 1). The looper is idled after
 * dispatch.
 */
fun touch(view: View, action: Int, x: Float = 1f, y: Float = 1f) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)).also { idle() }

/** The colour drawn at a point, in fractions of the view's width, halfway down. */
fun shown(view: View, x: Float = 0.1f) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
  .apply { view.draw(Canvas(this)) }.getPixel((x * view.width).toInt(), view.height / 2)

/**
 * Hidden or zero-width views print nothing, and groups print only their children. Each leaf prints
 * its class, its text and the hex colour at its centre.
 */
fun describe(view: View): String = if (!view.isShown || view.width == 0) "" else if (view is ViewGroup) (0 until view.childCount).joinToString("") { describe(view.getChildAt(it)) }
  else "${view.javaClass.simpleName} ${(view as? TextView)?.text ?: ""} middle #${Integer.toHexString(shown(view, 0.5f))}\n"
