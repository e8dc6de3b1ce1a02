/*
 * Holds a home content block together with a key and a tracking flag.
 */
package runtime

import homeui.HomeScreenContent

class ComposableLambda(val key: Int, val block: HomeScreenContent, val tracked: Boolean)
