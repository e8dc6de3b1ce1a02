package drawing

import android.app.Activity
import android.view.ViewTreeObserver

/** Reports the activity fully drawn on its first draw. */
class DrawObserver(val activity: Activity) : ViewTreeObserver.OnDrawListener {
    private var drawn = false

    override fun onDraw() {
        if (drawn) return
        drawn = true
        activity.reportFullyDrawn()
    }
}
