package core

import ixvelio.app.remove.App

object StoragePaths {
    fun tempDirectory(): String = App.context.cacheDir.path + "/temp"
}
