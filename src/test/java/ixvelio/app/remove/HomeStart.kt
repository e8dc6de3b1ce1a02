package ixvelio.app.remove

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ixvelio.app.remove.screen.home.HomeComposeActivity
import ixvelio.app.remove.screen.home.homeViewModel
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/* The start command: launches the home screen with -Dopen_service, else shares -Dpicture (by default one that it makes)
 * to the app, follows the screens it opens, answers the picker with the picture, holds each compare button once,
 * and prints what is shown and logged. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeStart {
    @Test
    fun start() {
        val service = System.getProperty("open_service")
        val picture = System.getProperty("picture")?.let(::File) ?: Host.picture(File(System.getProperty("java.io.tmpdir")))
        var screen: Activity? = Host.home(if (service != null) Intent().putExtra("open_service", service)
            else Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)))
        while (screen != null) {
            println("== ${screen.javaClass.simpleName}\n" + ((screen as? HomeComposeActivity)?.homeViewModel()?.services?.value ?: "") + Host.describe(screen.window.decorView))
            Host.answerPicker(screen, picture)?.let { println("picker for ${it.type} answered with $picture") }
            screen.findViewById<View>(R.id.btnCompare)?.let {
                Host.touch(it, MotionEvent.ACTION_DOWN)
                println("-- compare held\n" + Host.describe(screen!!.window.decorView))
                Host.touch(it, MotionEvent.ACTION_UP)
            }
            screen = Host.next(screen)
        }
        println("== events logged\n" + analytics.AnalyticsProvider.events.joinToString("\n") { "${it.first} ${it.second}" })
    }
}

/* Plays the host's part under Robolectric: starts what the app starts, answers the system picker, touches views. */
object Host {
    fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun <T : Activity> start(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    fun home(intent: Intent = Intent()) = start(HomeComposeActivity::class.java, intent)

    @Suppress("UNCHECKED_CAST")
    fun next(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }
        ?.let { start(Class.forName(it.component!!.className) as Class<Activity>, it) }

    fun open(service: String, picture: File) = home(Intent().putExtra("open_service", service)).let { answerPicker(it, picture); next(it)!! }

    /** White, with a red square in the middle. */
    fun picture(dir: File) = File(dir, "pic.png").apply {
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (x in 10 until 30) for (y in 10 until 30) bitmap.setPixel(x, y, Color.RED)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun answerPicker(activity: Activity, file: File) = generateSequence { shadowOf(activity).nextStartedActivityForResult }
        .firstOrNull { it.intent.action == Intent.ACTION_GET_CONTENT }
        ?.also { shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))); idle() }?.intent

    fun touch(view: View, action: Int, x: Float = 1f, y: Float = 1f) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)).also { idle() }

    /** The colour drawn at a point, in fractions of the view's size. */
    fun shown(view: View, x: Float = 0.1f, y: Float = 0.5f) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        .apply { view.draw(Canvas(this)) }.getPixel((x * view.width).toInt(), (y * view.height).toInt())

    fun describe(view: View): String = if (!view.isShown) "" else when (view) {
        is ViewGroup -> (0 until view.childCount).joinToString("") { describe(view.getChildAt(it)) }
        is TextView -> "${name(view)} \"${view.text}\"\n"
        is ImageView -> if (view.drawable is BitmapDrawable) "${name(view)} middle pixel #${Integer.toHexString(shown(view, 0.5f))}\n" else ""
        else -> name(view) + "\n"
    }

    private fun name(view: View) = view.javaClass.simpleName + if (view.id > 0) "#" + view.resources.getResourceEntryName(view.id) else ""
}
