package ixvelio.app.remove.screen.restyle

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.g_2
import editserver.EditServer
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.ActivityRestyleBinding
import ixvelio.app.remove.screen.picture
import ixvelio.app.remove.screen.showPicture
import kotlinx.coroutines.flow.MutableStateFlow

data class RestyleState(val originalPath: String, val resultPath: String)

class RestyleViewModel(originalPath: String) {
    val uiState = MutableStateFlow(RestyleState(originalPath, EditServer.edit(originalPath)))
}

class RestyleActivity : FragmentActivity() {
    lateinit var viewModel: RestyleViewModel
    lateinit var binding: ActivityRestyleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restyle)
        binding = ActivityRestyleBinding(window.decorView)
        viewModel = RestyleViewModel(picture)
        binding.imgPreview.showPicture(viewModel.uiState.value.resultPath)
        binding.btnCompare.setOnTouchListener(g_2(this, 13))
    }
}
