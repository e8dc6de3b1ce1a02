/*
 * Builds a Coil ImageRequest. into sets the target view, and data is read only at build time, so
 * it can be set at any point before build.
 */
package imagerequest

import android.content.Context
import android.widget.ImageView
import coil.request.ImageRequest

class RequestBuilder(context: Context) {
  private val builder = ImageRequest.Builder(context)
  var data: Any? = null

  fun into(view: ImageView) = builder.target(view)

  fun build() = builder.data(data).build()
}
