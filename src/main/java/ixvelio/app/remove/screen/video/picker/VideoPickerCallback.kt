/*
 * Callback that asks the home activity to delete its temp files.
 */
package ixvelio.app.remove.screen.video.picker

import ixvelio.app.remove.screen.home.HomeComposeActivity

class VideoPickerCallback(val activity: HomeComposeActivity, val id: Int) : () -> Unit {
  override fun invoke() = activity.deleteTempFiles()
}
