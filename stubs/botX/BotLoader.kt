/* Stand-in for an outside SDK loaded at the home screen's start: it does nothing. */
package botX

import android.content.Context

object BotLoader {
  fun get(context: Context) = Unit
}
