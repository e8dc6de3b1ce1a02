/*
 * Shows before and after images of the picture, the after image coming from EditServer.edit.
 * Touches on the whole fragment view go to a TouchRouter with variant 9.
 */
package ixvelio.app.remove.screen.removeobj.onboarding

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TouchRouter
import editserver.EditServer
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.FragmentSuperEraseBinding
import ixvelio.app.remove.screen.picture
import ixvelio.app.remove.screen.showPicture

class SuperEraseResultFragment : Fragment(R.layout.fragment_super_erase) {
  /**
   * lateinit, so reading it before onViewCreated throws.
   */
  lateinit var binding: FragmentSuperEraseBinding

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding = FragmentSuperEraseBinding(view)
    val path = requireActivity().picture
    binding.imgBefore.showPicture(path)
    binding.imgAfter.showPicture(EditServer.edit(path))
    view.setOnTouchListener(TouchRouter(this, 9))
  }
}
