/*
 * Base activity that holds a content picker, which copies a chosen video into the temp directory
 * as an .mp4. Subclasses may override the rating and picker hooks.
 */
package base

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import files.FileUtils

open class BaseActivity : FragmentActivity() {
  /**
   * Registered during construction, because result launchers must be registered before the
   * activity starts. A cancelled pick yields null and is ignored.
   */
  private val videoPicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
    if (uri != null) FileUtils.copyToTemp(this, uri, "mp4")
  }

  open fun showRatingDialog() {}

  open fun launchVideoPicker() = videoPicker.launch("video/*")

  fun prepareForDialog() {
    (supportFragmentManager.findFragmentByTag("") as? DialogFragment)?.dismissNow()
  }
}
