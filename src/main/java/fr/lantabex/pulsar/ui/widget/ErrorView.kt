package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A message telling that a block could not be loaded; hidden until [showError].
 */
class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Shows the view, with [message] when there is one.
     */
    fun showError(message: String?) {
        message?.let { text = it }
        visibility = View.VISIBLE
    }
}
