package ixvelio.app.remove

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import ixvelio.app.remove.screen.home.HomeComposeActivity
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Plays the host's part: starts activities, answers the system picker, touches views, tells what a screen shows. */
object Host {
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    fun home(intent: Intent = Intent(Intent.ACTION_MAIN)): HomeComposeActivity =
        Robolectric.buildActivity(HomeComposeActivity::class.java, intent).setup().get().also { idle() }

    /** A picture on a white background with a red square in its middle. */
    fun picture(dir: File): File {
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (x in 10 until 30) for (y in 10 until 30) bitmap.setPixel(x, y, Color.RED)
        return File(dir, "pic.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** Answers the system picker that the activity opened last with the file, or gives null when none is open. */
    fun answerPicker(activity: Activity, file: File): Intent? {
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.intent.action == Intent.ACTION_GET_CONTENT } ?: return null
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
        return request.intent
    }

    fun next(activity: Activity): Activity? {
        val intent = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null } ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Opens a service from the home screen with the picture and gives its screen. */
    fun open(service: String, picture: File): Activity {
        val home = home(Intent(Intent.ACTION_MAIN).putExtra("open_service", service))
        answerPicker(home, picture)
        return next(home)!!
    }

    fun touch(view: View, action: Int, x: Float = 1f, y: Float = 1f): Boolean {
        val time = SystemClock.uptimeMillis()
        return view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0)).also { idle() }
    }

    fun pixel(view: ImageView, x: Int = 20, y: Int = 20) = (view.drawable as BitmapDrawable).bitmap.getPixel(x, y)

    fun <T : View> find(root: View, name: String): T = root.findViewById(root.resources.getIdentifier(name, "id", "ixvelio.app.remove"))!!

    /** One line for each shown view that has an id, text or a picture, and the texts of Compose content. */
    fun describe(view: View, depth: Int = 0): String = buildString {
        if (!view.isShown) return@buildString
        val id = if (view.id > 0 && view.resources.getResourcePackageName(view.id) == "ixvelio.app.remove") view.resources.getResourceEntryName(view.id) else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        val drawable = (view as? ImageView)?.drawable as? BitmapDrawable
        if (id != null || text != null || drawable != null) {
            append("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { "#$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
            drawable?.bitmap?.let { append(" picture ${it.width}x${it.height}, middle pixel #${Integer.toHexString(it.getPixel(it.width / 2, it.height / 2))}") }
            appendLine()
        }
        if (view is ViewRootForTest) view.semanticsOwner.getAllSemanticsNodes(true).forEach { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { appendLine("  ".repeat(depth + 1) + "text \"$it\"") }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) append(describe(view.getChildAt(i), depth + 1))
    }
}
