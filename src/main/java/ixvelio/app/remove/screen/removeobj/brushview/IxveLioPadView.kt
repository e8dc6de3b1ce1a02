/*
 * Clickable view that draws finger strokes as a half-transparent red line, 30 px wide. A down
 * starts a new subpath on the shared Path, and each move extends it.
 */
package ixvelio.app.remove.screen.removeobj.brushview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.android.material.textfield.TouchRouter

class IxveLioPadView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
  val path = Path()
  private val paint = Paint().apply {
    color = 0x80FF0000.toInt()
    style = Paint.Style.STROKE
    strokeWidth = 30f
  }

  init {
    isClickable = true
    setOnTouchListener(TouchRouter(this, 7))
  }

  override fun onDraw(canvas: Canvas) = canvas.drawPath(path, paint)

  companion object {
    fun handleTouch(view: IxveLioPadView, event: MotionEvent): Boolean {
      when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> view.path.moveTo(event.x, event.y)
        MotionEvent.ACTION_MOVE -> view.path.lineTo(event.x, event.y)
        else -> return false
      }
      view.invalidate()
      return true
    }
  }
}
