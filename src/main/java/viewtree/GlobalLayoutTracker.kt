/*
 * Wraps a callback in a global-layout listener and registers an AttachRouter, given this tracker
 * and 1, on the view.
 */
package viewtree

import android.view.View
import android.view.ViewTreeObserver
import com.google.android.material.textfield.AttachRouter

class GlobalLayoutTracker(view: View, onLayout: () -> Unit) {
  val layoutListener = ViewTreeObserver.OnGlobalLayoutListener(onLayout)

  init {
    view.addOnAttachStateChangeListener(AttachRouter(this, 1))
  }
}
