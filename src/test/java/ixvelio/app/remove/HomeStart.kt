package ixvelio.app.remove

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command: launches the home screen with -Dopen_service and/or -Dpicture, follows the screens it opens,
 * answers the system picker with the picture, holds each compare button once, and prints what is shown and logged.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeStart {
    @Test
    fun start() {
        val service = System.getProperty("open_service")
        val picture = System.getProperty("picture")?.let { File(it) }
        val intent = if (service == null && picture != null) {
            Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture))
        } else Intent(Intent.ACTION_MAIN).putExtra("open_service", service)
        var screen: android.app.Activity? = Host.home(intent)
        while (screen != null) {
            println("== ${screen.javaClass.simpleName}\n" + Host.describe(screen.window.decorView))
            if (picture != null) Host.answerPicker(screen, picture)?.let { println("picker ${it.action} ${it.type} answered with $picture") }
            val compare = screen.window.decorView.findViewById<android.view.View>(R.id.btnCompare)
            if (compare != null) {
                Host.touch(compare, MotionEvent.ACTION_DOWN)
                println("-- compare held\n" + Host.describe(screen.window.decorView))
                Host.touch(compare, MotionEvent.ACTION_UP)
            }
            screen = Host.next(screen)
        }
        println("== events logged\n" + analytics.AnalyticsProvider.events.joinToString("\n") { "${it.first} ${it.second}" })
    }
}
