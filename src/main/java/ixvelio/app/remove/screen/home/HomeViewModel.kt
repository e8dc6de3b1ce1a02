/*
 * Holds the home screen's service ids as Compose state, which load fills from ServiceRouter's
 * screen keys. It can also create the temp directory.
 */
package ixvelio.app.remove.screen.home

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import core.StoragePaths
import homeflow.ServiceRouter
import java.io.File

class HomeViewModel : ViewModel() {
  val services = mutableStateOf(emptyList<String>())

  fun load() {
    services.value = ServiceRouter.screens.keys.toList()
  }

  /**
   * Returns the mkdirs result, which is false when the directory already exists.
   */
  fun fileManager() = File(StoragePaths.tempDirectory()).mkdirs()
}

/**
 * ViewModelProvider returns the same instance for this activity on every call.
 */
fun HomeComposeActivity.homeViewModel() = ViewModelProvider(this)[HomeViewModel::class.java]
