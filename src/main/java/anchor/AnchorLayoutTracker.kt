package anchor

import android.view.View

class AnchorLayoutTracker(anchor: View, items: List<String>, onPick: (Int) -> Unit) : AnchorLayoutWatcher(anchor, items, 3, onPick)
