/* Stand-in for the outside editing server: each edit (AI styles, object and background removal) is one simple visible
 * change, written beside the picture. */
package editserver

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object EditServer {
  fun edit(path: String, style: Int = 0) = transform(path, "edit$style") { pixel, _ -> pixel xor (0xFFFFFF ushr 8 * style) }

  fun cutOut(path: String) = transform(path, "cutout") { pixel, background -> if (pixel == background) 0 else pixel }

  private fun transform(path: String, name: String, change: (Int, Int) -> Int): String {
    val bitmap = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888, true)
    val background = bitmap.getPixel(0, 0)
    for (x in 0 until bitmap.width) for (y in 0 until bitmap.height) bitmap.setPixel(x, y, change(bitmap.getPixel(x, y), background))
    val out = File(path.substringBeforeLast('.') + "_$name.png")
    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return out.path
  }
}
