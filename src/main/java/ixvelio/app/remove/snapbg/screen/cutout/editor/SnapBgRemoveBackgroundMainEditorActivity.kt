/*
 * Activity form of the background-removal editor. It shows the picture in the editor view and
 * wires compare with touch variant 6.
 */
package ixvelio.app.remove.snapbg.screen.cutout.editor

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TouchRouter
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.EditorRemoveBackgroundBinding
import ixvelio.app.remove.screen.picture

class SnapBgRemoveBackgroundMainEditorActivity : FragmentActivity() {
  /**
   * Lazy, so the lookup runs after setContentView.
   */
  val binding by lazy { EditorRemoveBackgroundBinding(window.decorView) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.editor_remove_background)
    binding.editorView.setPicture(picture)
    binding.btnCompare.setOnTouchListener(TouchRouter(this, 6))
  }
}
