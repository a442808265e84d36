package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A block that loads its content: while loading, touches on its children are ignored; when the
 * loading stops, the content fades in (if animated) and the caller's update runs.
 */
class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var isLoading = false

    fun startLoading() {
        isLoading = true
    }

    /**
     * Ends the loading and runs [onStopped], which fills the content.
     */
    fun stopLoading(animated: Boolean, onStopped: () -> Unit) {
        isLoading = false
        onStopped()
        if (animated) {
            alpha = 0f
            animate().alpha(1f).start()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = isLoading || super.onInterceptTouchEvent(event)
}
