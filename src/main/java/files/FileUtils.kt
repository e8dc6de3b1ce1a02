/*
 * File helpers. copyToTemp streams a content URI into a file under the temp directory, named with
 * a timestamp, and returns the file's path.
 */
package files

import android.content.Context
import android.net.Uri
import core.StoragePaths
import java.io.File

object FileUtils {
  fun delete(file: File) = file.delete()

  fun copyToTemp(context: Context, uri: Uri, extension: String): String {
    val file = File(StoragePaths.tempDirectory(), "temp_${System.currentTimeMillis()}.$extension")
    file.parentFile!!.mkdirs()
    // Both streams are closed by use. A null stream from the resolver throws.
    context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    return file.path
  }
}
