package anchor

import android.view.View

/** The same anchored list popup, for a second choice list. */
class AnchorLayoutTracker(anchor: View, items: List<String>, onPick: (Int) -> Unit) : AnchorLayoutWatcher(anchor, items, 3, onPick)
