/*
 * Image view that shows a cutout of a picture and lets touches paint the original back into it.
 * setPicture decodes the original and a mutable copy of the cutout. Each touch then draws a circle
 * on the cutout, filled from the original through a bitmap shader.
 */
package ixvelio.app.remove.screen.removebg.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import com.google.android.material.textfield.TouchRouter
import editserver.EditServer

class RemoveBackgroundEditorView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
  var original: Bitmap? = null
  var cutout: Bitmap? = null

  init {
    scaleType = ScaleType.FIT_XY
    setOnTouchListener(TouchRouter(this, 3))
  }

  fun setPicture(path: String) {
    original = BitmapFactory.decodeFile(path)
    // The copy is made mutable because a Canvas can draw only onto a mutable bitmap.
    cutout = BitmapFactory.decodeFile(EditServer.cutOut(path)).copy(Bitmap.Config.ARGB_8888, true)
    showOriginal(false)
  }

  fun showOriginal(show: Boolean) = setImageBitmap(if (show) original else cutout)

  companion object {
    fun handleTouch(view: RemoveBackgroundEditorView, event: MotionEvent): Boolean {
      // Before setPicture runs, nothing is painted and the touch is not consumed.
      val cutout = view.cutout ?: return false
      val brush = Paint().apply { shader = BitmapShader(view.original!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
      // View coordinates are scaled to bitmap pixels to match FIT_XY stretching: on a 500 px wide
      // view over a 1000 px bitmap, x 100 becomes 200. The radius is a tenth of the cutout's
      // width.
      Canvas(cutout).drawCircle(event.x * cutout.width / view.width, event.y * cutout.height / view.height, cutout.width / 10f, brush)
      // Needed so the newly drawn pixels appear.
      view.invalidate()
      return true
    }
  }
}
