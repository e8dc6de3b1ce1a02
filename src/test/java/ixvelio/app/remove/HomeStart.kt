package ixvelio.app.remove

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
            println("== ${screen.javaClass.simpleName}\n" + Host.describe(screen.window.decorView))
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
