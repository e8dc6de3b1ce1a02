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
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import ixvelio.app.remove.screen.home.HomeComposeActivity
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/* Plays the host's part under Robolectric: starts what the app starts, answers the system picker, touches views. */
object Host {
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    fun home(intent: Intent = Intent(Intent.ACTION_MAIN)): HomeComposeActivity =
        Robolectric.buildActivity(HomeComposeActivity::class.java, intent).setup().get().also { idle() }

    /** White, with a red square in the middle. */
    fun picture(dir: File) = File(dir, "pic.png").apply {
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (x in 10 until 30) for (y in 10 until 30) bitmap.setPixel(x, y, Color.RED)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun answerPicker(activity: Activity, file: File): Intent? {
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.intent.action == Intent.ACTION_GET_CONTENT } ?: return null
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return request.intent.also { idle() }
    }

    fun next(activity: Activity): Activity? {
        val intent = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null } ?: return null
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get().also { idle() }
    }

    fun open(service: String, picture: File) = home(Intent().putExtra("open_service", service)).let { answerPicker(it, picture); next(it)!! }

    fun touch(view: View, action: Int, x: Float = 1f, y: Float = 1f) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)).also { idle() }

    /** The colour that the screen shows at a point, as drawn. */
    fun shown(activity: Activity, x: Float, y: Float): Int {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).apply { root.draw(Canvas(this)) }
        return bitmap.getPixel((x * root.width).toInt(), (y * root.height).toInt())
    }

    fun entries(view: View): Map<String, SemanticsNode> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(true).mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.let { it[0].text to n } }.toMap()
        is ViewGroup -> (0 until view.childCount).fold(emptyMap()) { all, i -> all + entries(view.getChildAt(i)) }
        else -> emptyMap()
    }

    fun describe(view: View): String = if (!view.isShown) "" else when (view) {
        is ViewRootForTest -> "entries ${entries(view).keys}\n"
        is ViewGroup -> (0 until view.childCount).joinToString("") { describe(view.getChildAt(it)) }
        is TextView -> "${name(view)} \"${view.text}\"\n"
        is ImageView -> (view.drawable as? BitmapDrawable)?.bitmap?.let { "${name(view)} middle pixel #${Integer.toHexString(it.getPixel(it.width / 2, it.height / 2))}\n" } ?: ""
        else -> name(view) + "\n"
    }

    private fun name(view: View) = view.javaClass.simpleName + if (view.id > 0) "#" + view.resources.getResourceEntryName(view.id) else ""
}
