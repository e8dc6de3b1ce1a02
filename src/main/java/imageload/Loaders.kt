/*
 * Gets Coil's shared ImageLoader, and builds a copy of a loader with crossfade turned off once
 * configure is called before build.
 */
package imageload

import android.content.Context
import coil.Coil
import coil.ImageLoader

object Loaders {
  fun get(context: Context) = Coil.imageLoader(context)
}

class LoaderBuilder(loader: ImageLoader) {
  private val builder = loader.newBuilder()

  fun configure() = builder.crossfade(false)

  fun build() = builder.build()
}
