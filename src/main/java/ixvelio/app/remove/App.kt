/*
 * Application that stores itself as a static context on create. Because context is lateinit,
 * reading it before onCreate throws.
 */
package ixvelio.app.remove

import android.app.Application
import android.content.Context

class App : Application() {
  override fun onCreate() {
    super.onCreate()
    context = this
  }

  companion object {
    lateinit var context: Context
  }
}
