/*
 * Ties a DropdownField to a popup list. Picking an item writes its label into the field and then
 * calls onPick.
 */
package com.google.android.material.textfield

import anchor.AnchorLayoutWatcher

class DropdownMenu(val field: DropdownField, items: List<String>, onPick: (Int) -> Unit) {
  var releasedAt = 0L
  var recentRelease = false
  val list = AnchorLayoutWatcher(field, items) { index ->
    field.text.text = items[index]
    onPick(index)
  }

  init {
    field.text.setOnTouchListener(TouchRouter(this, 0))
  }

  fun toggleList() {
    // While recentRelease is set, calls to toggle the list do nothing.
    if (!recentRelease) list.toggle()
  }
}
