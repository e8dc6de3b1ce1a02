/* Stand-in for the remote-config service: reads remote_config.properties in the app's files. */
package remoteconfig

import android.content.Context
import java.io.File
import java.util.Properties

object RemoteConfig {
  fun fetch(context: Context) = Properties().apply {
    File(context.filesDir, "remote_config.properties").takeIf { it.exists() }?.reader()?.use { load(it) }
  }
}
