/*
 * Shows three edited variants of the picture, with a dropdown to switch between them. The view
 * model builds the variants once from EditServer with indexes 0 to 2 and starts with the first one
 * selected. Picking an entry updates the selection in the state flow and shows that variant's
 * image. compareVariant goes to the compare button's touch listener, so subclasses can change it.
 */
package ixvelio.app.remove.screen.aiart

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.DropdownMenu
import com.google.android.material.textfield.TouchRouter
import editserver.EditServer
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.ActivityAiResultBinding
import ixvelio.app.remove.screen.picture
import ixvelio.app.remove.screen.showPicture
import kotlinx.coroutines.flow.MutableStateFlow

class AiResult(val name: String, val image: String)

data class AiResultState(val originalImage: String, val selectedResult: AiResult?)

class AiResultViewModel(originalImage: String) {
  /**
   * Labels are 1-based, so index 0 is labelled Result 1.
   */
  val results = (0..2).map { AiResult("Result ${it + 1}", EditServer.edit(originalImage, it)) }
  val uiState = MutableStateFlow(AiResultState(originalImage, results.first()))

  fun select(index: Int) {
    // copy keeps originalImage and swaps only the selection, so collectors receive a new state.
    uiState.value = uiState.value.copy(selectedResult = results[index])
  }
}

open class AiArtActivity(val compareVariant: Int = 10) : FragmentActivity() {
  /**
   * Lazy, so picture is read only after the intent is available.
   */
  val viewModel by lazy { AiResultViewModel(picture) }
  /**
   * Lazy, so its view lookups run after setContentView has inflated the layout.
   */
  val binding by lazy { ActivityAiResultBinding(window.decorView) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_ai_result)
    binding.resultField.text.text = viewModel.results[0].name
    DropdownMenu(binding.resultField, viewModel.results.map { it.name }) {
      viewModel.select(it)
      showImage(viewModel.results[it].image)
    }
    showImage(viewModel.results[0].image)
    binding.btnCompare.setOnTouchListener(TouchRouter(this, compareVariant))
  }

  fun showImage(path: String) = binding.image.showPicture(path)
}
