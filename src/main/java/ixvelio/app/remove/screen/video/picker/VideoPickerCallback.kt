package ixvelio.app.remove.screen.video.picker

import ixvelio.app.remove.screen.home.HomeComposeActivity

/** Takes the exit path when the rating dialog is closed without a rating. */
class VideoPickerCallback(val activity: HomeComposeActivity, val id: Int) : () -> Unit {
    override fun invoke() = activity.deleteTempFiles()
}
