package accessibility

import android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
import androidx.fragment.app.d2_2

/** Two wrappers of the same listener are equal, so the one built on detach removes the one added on attach. */
data class TouchExplorationListenerWrapper(val listener: d2_2) : TouchExplorationStateChangeListener {
    override fun onTouchExplorationStateChanged(enabled: Boolean) = listener.onTouchExplorationStateChanged(enabled)
}
