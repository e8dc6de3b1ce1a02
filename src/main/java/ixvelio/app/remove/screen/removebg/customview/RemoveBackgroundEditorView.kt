package ixvelio.app.remove.screen.removebg.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.android.material.textfield.g_2
import editserver.EditServer

class RemoveBackgroundEditorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var original: Bitmap? = null
    var cutout: Bitmap? = null
    var showingOriginal = false

    init {
        isClickable = true
        setOnTouchListener(g_2(this, 3))
    }

    fun setPicture(path: String) {
        original = BitmapFactory.decodeFile(path)
        cutout = BitmapFactory.decodeFile(EditServer.cutOut(path)).copy(Bitmap.Config.ARGB_8888, true)
        invalidate()
    }

    fun showOriginal(show: Boolean) {
        showingOriginal = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = (if (showingOriginal) original else cutout) ?: return
        canvas.drawBitmap(bitmap, null, Rect(0, 0, width, height), null)
    }

    companion object {
        fun handleTouch(view: RemoveBackgroundEditorView, event: MotionEvent): Boolean {
            val cutout = view.cutout ?: return false
            val brush = Paint().apply { shader = BitmapShader(view.original!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
            Canvas(cutout).drawCircle(event.x * cutout.width / view.width, event.y * cutout.height / view.height, cutout.width / 10f, brush)
            view.invalidate()
            return true
        }
    }
}
