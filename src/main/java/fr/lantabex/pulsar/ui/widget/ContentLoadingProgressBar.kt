package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A spinner with a message under it, shown while a screen loads.
 */
class ContentLoadingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val message = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }

    private val spinner = ProgressBar(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(spinner)
        addView(message)
    }

    /**
     * Shows the spinner with the text [messageRes].
     */
    fun showWithMessage(@StringRes messageRes: Int) {
        showWithMessage(context.getText(messageRes))
    }

    /**
     * Shows the spinner with [text].
     */
    fun showWithMessage(text: CharSequence) {
        show(text, spinning = true)
    }

    /**
     * Shows [text] alone, without the spinner: what a screen says instead of its content.
     */
    fun showMessage(text: CharSequence) {
        show(text, spinning = false)
    }

    /**
     * Shows the error [messageRes] alone, without the spinner.
     */
    fun showError(@StringRes messageRes: Int) {
        showMessage(context.getText(messageRes))
    }

    private fun show(text: CharSequence, spinning: Boolean) {
        message.text = text
        spinner.visibility = if (spinning) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
    }

    /**
     * Hides the spinner, then runs [onHidden].
     */
    fun hide(onHidden: () -> Unit) {
        visibility = View.GONE
        onHidden()
    }
}
