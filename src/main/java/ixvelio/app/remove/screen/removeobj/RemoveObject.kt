/*
 * Remove-object screen. The activity passes the picture and its edited version to a ResultView and
 * wires compare with touch variant 5. ResultView inflates a layout that holds both images and can
 * hide the original.
 */
package ixvelio.app.remove.screen.removeobj

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TouchRouter
import editserver.EditServer
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.ActivityRemoveObjectBinding
import ixvelio.app.remove.databinding.ViewResultBinding
import ixvelio.app.remove.screen.picture
import ixvelio.app.remove.screen.showPicture
import java.io.File
import java.util.UUID

class RemoveObjectViewModel(val imageId: String)

class RemoveObjectActivity : FragmentActivity() {
  /**
   * A new random id for each activity instance, so a recreated activity gets a fresh one.
   */
  val sessionId = UUID.randomUUID().toString()
  /**
   * imageId is only the file name, without its directory.
   */
  val viewModel by lazy { RemoveObjectViewModel(File(picture).name) }
  val binding by lazy { ActivityRemoveObjectBinding(window.decorView) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_remove_object)
    binding.resultView.setImages(picture, EditServer.edit(picture))
    binding.btnCompare.setOnTouchListener(TouchRouter(this, 5))
  }
}

class ResultView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  /**
   * Inflating with this as root attaches the layout to this view and returns this view, so the
   * binding searches inside it.
   */
  val binding = ViewResultBinding(inflate(context, R.layout.view_result, this))

  fun setImages(original: String, result: String) {
    binding.imgOriginal.showPicture(original)
    binding.imgResult.showPicture(result)
  }

  fun setOriginalImageVisible(visible: Boolean) {
    // GONE also removes the view from layout, unlike INVISIBLE.
    binding.imgOriginal.visibility = if (visible) VISIBLE else GONE
  }
}
