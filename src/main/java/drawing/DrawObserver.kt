/*
 * Draw listener that calls reportFullyDrawn on the first onDraw only. The drawn flag makes every
 * later frame return at once.
 */
package drawing

import android.app.Activity
import android.view.ViewTreeObserver

class DrawObserver(val activity: Activity) : ViewTreeObserver.OnDrawListener {
  private var drawn = false

  override fun onDraw() {
    if (drawn) return
    drawn = true
    activity.reportFullyDrawn()
  }
}
