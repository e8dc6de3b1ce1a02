package ixvelio.app.remove

import android.app.Application
import android.content.Context

/** Makes the app's context available to the storage helpers that are not handed one. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
