/*
 * Holds a process-wide background flag and helpers that read and write booleans in shared
 * preferences.
 */
package util

import android.content.SharedPreferences

object AppUtils {
  var inBackground = false
    private set

  fun isTrue(value: Boolean?) = value == true

  fun getBoolean(prefs: SharedPreferences, key: String, default: Boolean) = prefs.getBoolean(key, default)

  fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

  /**
   * The JVM name differs from the private setter generated for inBackground, which has the same
   * signature.
   */
  @JvmName("markInBackground")
  fun setInBackground(value: Boolean) {
    inBackground = value
  }
}
