package accessibility

import android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
import androidx.fragment.app.d2_2

data class TouchExplorationListenerWrapper(val listener: d2_2) : TouchExplorationStateChangeListener {
  override fun onTouchExplorationStateChanged(enabled: Boolean) = listener.onTouchExplorationStateChanged(enabled)
}
