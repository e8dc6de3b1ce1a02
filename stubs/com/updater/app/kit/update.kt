/* Stand-in for the in-app update kit: no update is ever available. */
package com.updater.app.kit

import android.app.Activity

object update {
  fun ok(activity: Activity) = false
}
