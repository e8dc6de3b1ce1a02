/*
 * Hand-written view bindings. Each class looks up its views by id under a root view once, at
 * construction. Every lookup goes through find, which throws if an id is absent, so a binding must
 * be built only after its layout is set or inflated. Nested bindings search only inside a child
 * view, so the same id can be used in different sections.
 */
package ixvelio.app.remove.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import com.google.android.material.textfield.DropdownField
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.removebg.customview.RemoveBackgroundEditorView
import ixvelio.app.remove.screen.removeobj.ResultView
import ixvelio.app.remove.screen.restyle.ZoomView

/**
 * T is inferred from the declared property type. A view of another class fails with
 * ClassCastException when the binding is constructed.
 */
private fun <T : View> View.find(id: Int): T = findViewById(id)!!

/**
 * AiSkinActivity binds this to the decor view, so the lookups cover the whole window.
 */
class ActivityAiSkinBinding(root: View) {
  val imgResult: ImageView = root.find(R.id.imgResult)
  val compareOverlay: ImageView = root.find(R.id.compareOverlay)
  val btnCompare: ImageButton = root.find(R.id.btnCompare)
}

class EditorRemoveBackgroundBinding(root: View) {
  val editorView: RemoveBackgroundEditorView = root.find(R.id.editorView)
  val btnCompare: ImageButton = root.find(R.id.btnCompare)
}

class ActivityMainEditorBinding(root: View) {
  /**
   * The editor view is a ResultView, so the editor can show the original and the result together.
   */
  val editorView: ResultView = root.find(R.id.editorView)
  val btnCompare: ImageButton = root.find(R.id.btnCompare)
}

class ActivityRemoveObjectBinding(root: View) {
  val resultView: ResultView = root.find(R.id.resultView)
  val btnCompare: ImageButton = root.find(R.id.btnCompare)
}

class ViewResultBinding(root: View) {
  val imgResult: ImageView = root.find(R.id.imgResult)
  val imgOriginal: ImageView = root.find(R.id.imgOriginal)
}

class FragmentSuperEraseBinding(root: View) {
  val imgBefore: ImageView = root.find(R.id.imgBefore)
  val imgAfter: ImageView = root.find(R.id.imgAfter)
}

class ActivityAiResultBinding(root: View) {
  /**
   * A DropdownField, whose text child shows the chosen result name.
   */
  val resultField: DropdownField = root.find(R.id.resultField)
  val image: ImageView = root.find(R.id.image)
  val btnCompare: ImageButton = root.find(R.id.btnCompare)
}

class FragmentEditBackgroundBinding(root: View) {
  /**
   * preview is found first, and LayoutPreviewBinding then searches only inside it.
   */
  val preview = LayoutPreviewBinding(root.find(R.id.preview))
  val btnBackground: Button = root.find(R.id.btnBackground)
  val btnCompare: ImageButton = root.find(R.id.btnCompare)
}

class LayoutPreviewBinding(root: View) {
  /**
   * content is found inside preview, and the two images are searched for only under it.
   */
  val content = LayoutPreviewContentBinding(root.find(R.id.content))
}

class LayoutPreviewContentBinding(root: View) {
  val imgOriginal: ImageView = root.find(R.id.imgOriginal)
  val imgEdited: ImageView = root.find(R.id.imgEdited)
}

class ActivityRestyleBinding(root: View) {
  val zoomView: ZoomView = root.find(R.id.zoomView)
  val imgPreview: ImageView = root.find(R.id.imgPreview)
  val btnCompare: ImageButton = root.find(R.id.btnCompare)
}
