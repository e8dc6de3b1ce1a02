/*
 * Horizontal field built from a weighted, clickable text view and an arrow icon. A
 * touch-exploration listener hides the arrow from accessibility services while touch exploration
 * is on and exposes it otherwise. The field's attach-state changes go to an AttachRouter built
 * with this view and variant 0.
 */
package com.google.android.material.textfield

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener
import ixvelio.app.remove.R

class DropdownField(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
  val text = TextView(context).apply { isClickable = true }
  val arrow = ImageView(context).apply { setImageResource(R.drawable.ic_arrow) }
  /**
   * Nullable because getSystemService may return null.
   */
  val accessibilityManager: AccessibilityManager? = context.getSystemService(AccessibilityManager::class.java)
  val touchExplorationListener: TouchExplorationStateChangeListener? = TouchExplorationStateChangeListener { enabled ->
    arrow.importantForAccessibility = if (enabled) IMPORTANT_FOR_ACCESSIBILITY_NO else IMPORTANT_FOR_ACCESSIBILITY_YES
  }

  init {
    // Width 0 with weight 1 lets the text take all the space the arrow leaves.
    addView(text, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    addView(arrow)
    addOnAttachStateChangeListener(AttachRouter(this, 0))
  }
}
