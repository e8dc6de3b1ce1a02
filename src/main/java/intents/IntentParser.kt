/*
 * Extracts the stream URI from an ACTION_SEND intent whose MIME type starts with image/. A null
 * intent, another action or another type gives null.
 */
package intents

import android.content.Intent
import android.net.Uri
import androidx.core.content.IntentCompat

object IntentParser {
  fun parseSharedMedia(intent: Intent?): Uri? =
    if (intent?.action == Intent.ACTION_SEND && intent.type?.startsWith("image/") == true) {
      IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)
    } else null
}
