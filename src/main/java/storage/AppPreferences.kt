/*
 * Returns the app's private shared preferences file named app, through the application context.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import ixvelio.app.remove.App

object AppPreferences {
  fun get(): SharedPreferences = App.context.getSharedPreferences("app", Context.MODE_PRIVATE)
}
