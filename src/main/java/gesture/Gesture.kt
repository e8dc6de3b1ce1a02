/*
 * Handles pan and pinch. GestureHandler turns each MotionEvent into changes on a ZoomEngine, which
 * holds the scale and translation and writes them to its content view. The engine also keeps the
 * previous centroid, finger span and pointer count, so the next event can be compared with them.
 */
package gesture

import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot

object GestureHandler {
  fun onTouch(target: GestureTarget, view: View, event: MotionEvent): Boolean {
    val engine = target.engine
    val count = event.pointerCount
    val x = (0 until count).map { event.getX(it) }.average().toFloat()
    val y = (0 until count).map { event.getY(it) }.average().toFloat()
    val span = if (count > 1) hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) else 0f
    // Only a move with the same pointer count as the previous event is applied, so a finger
    // landing or lifting does not make the centroid jump. For example, a span going from 100 to
    // 150 multiplies the scale by 1.5.
    if (event.actionMasked == MotionEvent.ACTION_MOVE && count == engine.pointers) {
      engine.x += x - engine.lastX
      engine.y += y - engine.lastY
      if (count > 1) engine.scale *= span / engine.span
      engine.apply()
    }
    engine.pointers = if (event.actionMasked == MotionEvent.ACTION_UP) 0 else count
    engine.lastX = x
    engine.lastY = y
    engine.span = span
    return true
  }
}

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

  /**
   * Restores scale 1 and zero offset, then writes them to the view.
   */
  fun reset() {
    scale = 1f
    x = 0f
    y = 0f
    apply()
  }
}
