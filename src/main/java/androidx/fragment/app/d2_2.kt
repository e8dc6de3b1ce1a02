package androidx.fragment.app

fun interface d2_2 {
  fun onTouchExplorationStateChanged(enabled: Boolean)
}
