package androidx.fragment.app

/** Told when touch exploration turns on or off. */
fun interface d2_2 {
    fun onTouchExplorationStateChanged(enabled: Boolean)
}
