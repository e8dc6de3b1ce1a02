/*
 * Dialog with a rating bar, a rate button and a close button. Callers set onRated and onClosed
 * before showing it.
 */
package rating

import android.os.Bundle
import android.view.View
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import ixvelio.app.remove.R

class RatingDialog : DialogFragment(R.layout.dialog_rating) {
  var onRated: () -> Unit = {}
  var onClosed: () -> Unit = {}

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar)!!
    view.findViewById<View>(R.id.btnRate)!!.setOnClickListener {
      // A zero rating keeps the dialog open and skips onRated.
      if (ratingBar.rating > 0) {
        onRated()
        dismiss()
      }
    }
    view.findViewById<View>(R.id.btnClose)!!.setOnClickListener {
      // Close dismisses before calling onClosed, while rate calls onRated first.
      dismiss()
      onClosed()
    }
  }
}
