/*
 * Editor screen that passes the picture and its edited version to its ResultView and wires compare
 * with touch variant 8.
 */
package ixvelio.app.remove.screen.editor

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TouchRouter
import editserver.EditServer
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.ActivityMainEditorBinding
import ixvelio.app.remove.screen.picture

class MainEditorActivity : FragmentActivity() {
  /**
   * Lazy, so the decor view is searched only after setContentView; using binding earlier would
   * throw.
   */
  val binding by lazy { ActivityMainEditorBinding(window.decorView) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main_editor)
    binding.editorView.setImages(picture, EditServer.edit(picture))
    binding.btnCompare.setOnTouchListener(TouchRouter(this, 8))
  }
}
