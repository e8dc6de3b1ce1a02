package com.google.android.material.textfield

import anchor.AnchorLayoutWatcher

class i_2(val field: n_2, items: List<String>, onPick: (Int) -> Unit) {
  var o = 0L
  var m = false
  val list = AnchorLayoutWatcher(field, items) { index ->
    field.text.text = items[index]
    onPick(index)
  }

  init {
    field.text.setOnTouchListener(g_2(this, 0))
  }

  fun u() {
    if (!m) list.toggle()
  }
}
