/*
 * Restyle screen. The view model computes the edited picture once and the activity shows it, with
 * compare wired to touch variant 13. ZoomView pans and zooms its first child through a ZoomEngine,
 * and resets the zoom whenever its own size changes.
 */
package ixvelio.app.remove.screen.restyle

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TouchRouter
import editserver.EditServer
import gesture.GestureTarget
import gesture.ZoomEngine
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.ActivityRestyleBinding
import ixvelio.app.remove.screen.picture
import ixvelio.app.remove.screen.showPicture
import kotlinx.coroutines.flow.MutableStateFlow
import viewtree.GlobalLayoutTracker

data class RestyleState(val originalPath: String, val resultPath: String)

class RestyleViewModel(originalPath: String) {
  /**
   * edit runs once, when the view model is created.
   */
  val uiState = MutableStateFlow(RestyleState(originalPath, EditServer.edit(originalPath)))
}

class RestyleActivity : FragmentActivity() {
  val viewModel by lazy { RestyleViewModel(picture) }
  val binding by lazy { ActivityRestyleBinding(window.decorView) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_restyle)
    binding.imgPreview.showPicture(viewModel.uiState.value.resultPath)
    binding.btnCompare.setOnTouchListener(TouchRouter(this, 13))
  }
}

class ZoomView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), GestureTarget {
  /**
   * Lazy because the child exists only after inflation adds it, not yet in the constructor.
   */
  override val engine by lazy { ZoomEngine(getChildAt(0)) }
  /**
   * Starts at 0 by 0, so the first layout with a real size triggers a reset.
   */
  private var fittedSize = 0 to 0

  init {
    setOnTouchListener(TouchRouter(this, 1))
    GlobalLayoutTracker(this) {
      // An unchanged size skips the reset, so ordinary layout passes keep the user's zoom.
      if (fittedSize != width to height) {
        fittedSize = width to height
        engine.reset()
      }
    }
  }
}
