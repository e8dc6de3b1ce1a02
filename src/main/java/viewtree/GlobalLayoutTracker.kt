package viewtree

import android.view.View
import android.view.ViewTreeObserver
import com.google.android.material.textfield.l_2

class GlobalLayoutTracker(view: View, onLayout: () -> Unit) {
  val layoutListener = ViewTreeObserver.OnGlobalLayoutListener(onLayout)

  init {
    view.addOnAttachStateChangeListener(l_2(this, 1))
  }
}
