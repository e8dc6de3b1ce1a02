/*
 * Compose home screen: a column with one clickable label per service id from the home view model,
 * each sent to the activity's ServiceRouter, plus a label that opens the video picker.
 */
package homeui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ixvelio.app.remove.screen.home.HomeComposeActivity
import ixvelio.app.remove.screen.home.homeViewModel

class HomeScreenContent(val activity: HomeComposeActivity, val arity: Int) {
  @Composable
  operator fun invoke() = Column {
    // Reading services.value during composition makes the column recompose when load() replaces
    // the list.
    activity.homeViewModel().services.value.forEach { id ->
      BasicText(id, Modifier.clickable { activity.serviceRouter.openService(id) })
    }
    BasicText("video", Modifier.clickable { activity.launchVideoPicker() })
  }
}
