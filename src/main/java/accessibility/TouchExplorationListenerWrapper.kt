/*
 * Adapts an androidx compat touch-exploration listener to the platform AccessibilityManager
 * listener interface by forwarding each state change to the wrapped listener.
 */
package accessibility

import android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
import androidx.core.view.accessibility.AccessibilityManagerCompat

/**
 * Being a data class, two wrappers around the same compat listener compare equal.
 */
data class TouchExplorationListenerWrapper(val listener: AccessibilityManagerCompat.TouchExplorationStateChangeListener) : TouchExplorationStateChangeListener {
  override fun onTouchExplorationStateChanged(enabled: Boolean) = listener.onTouchExplorationStateChanged(enabled)
}
