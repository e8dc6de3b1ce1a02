/*
 * Registers a permission-request launcher for an activity, with a result callback that does
 * nothing. It must be built before the activity starts.
 */
package permission

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

class NotificationPermissionHelper(val activity: ComponentActivity) {
  val launcher: ActivityResultLauncher<String> = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) {}
}
