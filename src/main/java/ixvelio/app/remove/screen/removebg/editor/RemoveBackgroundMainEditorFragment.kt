/*
 * Hosts the background-removal editor view for the picture and wires the compare button with touch
 * variant 4. The binding exists only between onViewCreated and onDestroyView.
 */
package ixvelio.app.remove.screen.removebg.editor

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TouchRouter
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.EditorRemoveBackgroundBinding
import ixvelio.app.remove.screen.picture

class RemoveBackgroundMainEditorFragment : Fragment(R.layout.editor_remove_background) {
  var binding: EditorRemoveBackgroundBinding? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding = EditorRemoveBackgroundBinding(view).apply {
      editorView.setPicture(requireActivity().picture)
      // The qualified this passes the fragment, not the binding that apply makes this.
      btnCompare.setOnTouchListener(TouchRouter(this@RemoveBackgroundMainEditorFragment, 4))
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }
}
