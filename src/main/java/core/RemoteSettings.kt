package core

import ixvelio.app.remove.App
import remoteconfig.RemoteConfig

class RemoteSettings(val alwaysPickNewVideo: Boolean?) {
    companion object {
        private var last = RemoteSettings(null)

        fun current() = last

        fun fetch() {
            last = RemoteSettings(RemoteConfig.fetch(App.context).getProperty("alwaysPickNewVideo")?.toBoolean())
        }
    }
}
