/*
 * Shows the edited picture, with the original in an overlay view, and wires the compare button
 * with touch variant 2.
 */
package ixvelio.app.remove.screen.aiskin

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TouchRouter
import editserver.EditServer
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.ActivityAiSkinBinding
import ixvelio.app.remove.screen.picture
import ixvelio.app.remove.screen.showPicture

class AiSkinActivity : FragmentActivity() {
  /**
   * First used after setContentView, so its view lookups find the inflated layout.
   */
  val binding by lazy { ActivityAiSkinBinding(window.decorView) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_ai_skin)
    // EditServer.edit runs here in onCreate, before the screen is shown.
    binding.imgResult.showPicture(EditServer.edit(picture))
    binding.compareOverlay.showPicture(picture)
    binding.btnCompare.setOnTouchListener(TouchRouter(this, 2))
  }
}
