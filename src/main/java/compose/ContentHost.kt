/*
 * Sets an activity's Compose content from a ComposableLambda. It then adds a listener to the
 * content view that pairs it with a DrawObserver, which reports the first drawn frame.
 */
package compose

import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.google.android.material.textfield.AttachRouter
import drawing.DrawObserver
import runtime.ComposableLambda

object ContentHost {
  fun setContent(activity: ComponentActivity, content: ComposableLambda) {
    activity.setContent { content.block() }
    activity.findViewById<View>(android.R.id.content)!!.addOnAttachStateChangeListener(AttachRouter(DrawObserver(activity), 4))
  }
}
