/* Stand-in for a second outside analytics SDK: hands each event on to analytics.AnalyticsProvider. */
package tracking

import android.os.Bundle

object AnalyticsProvider {
  fun get() = this

  val a get() = this

  fun zzy(name: String, params: Bundle) = analytics.AnalyticsProvider.get().logEvent(name, params)
}
