package ixvelio.app.remove.screen.restyle

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.material.textfield.g_2
import gesture.GestureTarget
import gesture.ZoomEngine
import viewtree.GlobalLayoutTracker

class ZoomView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), GestureTarget {
    override val engine by lazy { ZoomEngine(getChildAt(0)) }
    private var fittedSize = 0 to 0

    init {
        setOnTouchListener(g_2(this, 1))
        GlobalLayoutTracker(this) {
            if (fittedSize != width to height) {
                fittedSize = width to height
                engine.c()
            }
        }
    }
}
