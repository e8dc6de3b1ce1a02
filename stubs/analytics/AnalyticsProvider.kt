/* Stand-in for the outside analytics service: records each event in memory. */
package analytics

import android.os.Bundle

object AnalyticsProvider {
  val events = mutableListOf<Pair<String, Bundle>>()

  fun get() = this

  fun logEvent(name: String, params: Bundle) {
    events += name to params
  }
}
