/* Stand-in for the outside analytics service: records each event in memory and logs it. */
package analytics

import android.os.Bundle
import android.util.Log

object AnalyticsProvider {
    val events = mutableListOf<Pair<String, Bundle>>()

    fun get() = this

    fun logEvent(name: String, params: Bundle) {
        events += name to params
        Log.i("Analytics", "$name $params")
    }
}
