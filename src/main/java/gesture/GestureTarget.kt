package gesture

import android.view.View

/** A view that pinches and drags through its zoom engine. */
interface GestureTarget {
    val engine: ZoomEngine
}

/** Zoom and pan of the content view; c() resets both. */
class ZoomEngine(val content: View) {
    var scale = 1f
    var x = 0f
    var y = 0f
    var lastX = 0f
    var lastY = 0f
    var span = 0f
    var pointers = 0

    fun apply() {
        content.scaleX = scale
        content.scaleY = scale
        content.translationX = x
        content.translationY = y
    }

    fun c() {
        scale = 1f
        x = 0f
        y = 0f
        apply()
    }
}
