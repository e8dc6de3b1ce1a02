package gesture

import android.view.View

interface GestureTarget {
    val engine: ZoomEngine
}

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
