package ixvelio.app.remove.screen.removeobj

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.ViewResultBinding
import ixvelio.app.remove.screen.showPicture

class ResultView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding = ViewResultBinding(inflate(context, R.layout.view_result, this))

    fun setImages(original: String, result: String) {
        binding.imgOriginal.showPicture(original)
        binding.imgResult.showPicture(result)
    }

    fun setOriginalImageVisible(visible: Boolean) {
        binding.imgOriginal.visibility = if (visible) VISIBLE else GONE
    }
}
