/*
 * Small app-wide services: a lifecycle observer that marks the app as backgrounded on stop, a
 * cached snapshot of one remote flag, and the temp directory path.
 */
package core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ixvelio.app.remove.App
import remoteconfig.RemoteConfig
import util.AppUtils

class AppLifecycleObserver : DefaultLifecycleObserver {
  override fun onStop(owner: LifecycleOwner) = AppUtils.setInBackground(true)
}

class RemoteSettings(val alwaysPickNewVideo: Boolean?) {
  companion object {
    /**
     * Starts with a null flag, so current() returns null until fetch() has run.
     */
    private var last = RemoteSettings(null)

    fun current() = last

    fun fetch() {
      // A missing property leaves the flag null. toBoolean gives true only for "true" in any case,
      // and false for any other value.
      last = RemoteSettings(RemoteConfig.fetch(App.context).getProperty("alwaysPickNewVideo")?.toBoolean())
    }
  }
}

object StoragePaths {
  fun tempDirectory(): String = App.context.cacheDir.path + "/temp"
}
