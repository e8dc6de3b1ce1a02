/* Stand-in for the outside editing server (AI art, hair, skin, restyle, background and object removal):
 * each edit is one simple visible change, written beside the picture as a temp_ file. */
package editserver

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object EditServer {
  fun edit(path: String, style: Int = 0) = transform(path, "edit$style") { pixel, _ -> pixel xor (0xFFFFFF ushr 8 * style) }

  fun cutOut(path: String) = transform(path, "cutout") { pixel, background -> if (pixel == background) 0 else pixel }

  private fun transform(path: String, name: String, change: (Int, Int) -> Int): String {
    val bitmap = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888, true)
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val background = pixels[0]
    for (i in pixels.indices) pixels[i] = change(pixels[i], background)
    bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val out = File(path.substringBeforeLast('.') + "_$name.png")
    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return out.path
  }
}
