/*
 * Shows the original picture beside its cutout over a solid background. A popup under the
 * background button picks green, white or black, and the compare button gets touch variant 12.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import anchor.AnchorLayoutTracker
import com.google.android.material.textfield.TouchRouter
import editserver.EditServer
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.FragmentEditBackgroundBinding
import ixvelio.app.remove.screen.picture
import ixvelio.app.remove.screen.showPicture

class EditBackgroundFragment : Fragment(R.layout.fragment_edit_background) {
  /**
   * Cleared in onDestroyView so the fragment does not keep views after they are destroyed.
   */
  var binding: FragmentEditBackgroundBinding? = null
  /**
   * mapOf keeps insertion order, so the index from the popup matches elementAt on the values.
   */
  private val backgrounds = mapOf("Green" to Color.GREEN, "White" to Color.WHITE, "Black" to Color.BLACK)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val binding = FragmentEditBackgroundBinding(view).also { binding = it }
    val path = requireActivity().picture
    val content = binding.preview.content
    content.imgOriginal.showPicture(path)
    content.imgEdited.showPicture(EditServer.cutOut(path))
    // Green is the first entry, so the preview starts with it as the default.
    content.imgEdited.setBackgroundColor(Color.GREEN)
    // Built on each view creation; its listeners are removed whenever the popup is dismissed.
    val picker = AnchorLayoutTracker(binding.btnBackground, backgrounds.keys.toList()) {
      content.imgEdited.setBackgroundColor(backgrounds.values.elementAt(it))
    }
    binding.btnBackground.setOnClickListener { picker.toggle() }
    binding.btnCompare.setOnTouchListener(TouchRouter(this, 12))
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }
}
