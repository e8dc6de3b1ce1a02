/*
 * Shows a list of strings in a PopupWindow below an anchor view and reports the tapped index.
 * toggle opens the popup and registers a global-layout listener and an attach-state listener on
 * the anchor. The dismiss listener removes both, so any way the popup closes unregisters them.
 * While it is open, each layout pass moves the popup with the anchor, or dismisses it once the
 * anchor is no longer shown.
 */
package anchor

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.google.android.material.textfield.AttachRouter

open class AnchorLayoutWatcher(val anchor: View, items: List<String>, val variant: Int = 2, onPick: (Int) -> Unit) {
  val popup = PopupWindow(ListView(anchor.context), WRAP_CONTENT, WRAP_CONTENT)
  /**
   * Keeps the observer the layout listener was added to, so removal happens on that same observer.
   */
  var treeObserver: ViewTreeObserver? = null
  val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
    // Passing -1 for width and height makes PopupWindow.update keep the current size while it
    // follows the anchor.
    if (anchor.isShown) popup.update(anchor, -1, -1) else popup.dismiss()
  }
  private val attachListener = AttachRouter(this, variant)

  init {
    (popup.contentView as ListView).apply {
      adapter = ArrayAdapter(anchor.context, android.R.layout.simple_list_item_1, items)
      setOnItemClickListener { _, _, index, _ ->
        popup.dismiss()
        onPick(index)
      }
    }
    popup.setOnDismissListener {
      treeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
      anchor.removeOnAttachStateChangeListener(attachListener)
    }
  }

  fun toggle() {
    // A toggle while the popup is showing closes it instead of opening a second one.
    if (popup.isShowing) return popup.dismiss()
    popup.showAsDropDown(anchor)
    treeObserver = anchor.viewTreeObserver.apply { addOnGlobalLayoutListener(globalLayoutListener) }
    anchor.addOnAttachStateChangeListener(attachListener)
  }
}

/**
 * The same popup with the variant fixed at 3.
 */
class AnchorLayoutTracker(anchor: View, items: List<String>, onPick: (Int) -> Unit) : AnchorLayoutWatcher(anchor, items, 3, onPick)
