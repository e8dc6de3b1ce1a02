package runtime

import homeui.HomeScreenContent

/** Wraps the home content as the composable that ContentHost shows; key and tracked are kept as given. */
class ComposableLambda(val key: Int, val block: HomeScreenContent, val tracked: Boolean)
