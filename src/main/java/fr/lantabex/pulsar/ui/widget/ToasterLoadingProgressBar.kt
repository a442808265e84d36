package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A banner laid over the bottom of a screen (its children make the message), shown with
 * display() and taken away with dismiss, whose block runs once it is gone.
 */
class ToasterLoadingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun display() {
        visibility = View.VISIBLE
    }

    fun dismiss(onDismissed: () -> Unit) {
        visibility = View.GONE
        onDismissed()
    }
}
