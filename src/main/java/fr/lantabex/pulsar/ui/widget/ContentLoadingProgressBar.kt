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
 * A spinner with a message under it, shown while a screen loads or a request runs; it can end
 * on a success or an error message.
 */
class ContentLoadingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val spinner = ProgressBar(context)

    private val message = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }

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
        message.setText(messageRes)
        spinner.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /**
     * Shows the spinner with [text].
     */
    fun showWithMessage(text: CharSequence) {
        message.text = text
        spinner.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /**
     * Shows [text] alone, without the spinner: what a screen says instead of its content.
     */
    fun showMessage(text: CharSequence) {
        spinner.visibility = View.GONE
        message.text = text
        visibility = View.VISIBLE
    }

    /**
     * Shows the spinner alone, without a message.
     */
    fun showLoading() {
        message.text = null
        spinner.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /**
     * Hides the spinner, then runs [onHidden].
     */
    fun hide(onHidden: () -> Unit) {
        visibility = View.GONE
        onHidden()
    }

    /**
     * Shows the spinner without a message.
     */
    fun show() {
        message.text = null
        spinner.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    fun isLoading(): Boolean = visibility == View.VISIBLE && spinner.visibility == View.VISIBLE

    /**
     * Stops the spinner, then runs [onShown] (the caller moves on from its success).
     */
    fun showSuccess(onShown: () -> Unit) {
        spinner.visibility = View.GONE
        visibility = View.GONE
        onShown()
    }

    /**
     * Stops the spinner and shows the text [messageRes] in its place.
     */
    fun showError(@StringRes messageRes: Int) {
        spinner.visibility = View.GONE
        message.setText(messageRes)
        visibility = View.VISIBLE
    }

    /**
     * Stops the spinner, shows [titleMessage] over [subMessage], then runs [onShown] (the caller
     * shows what follows a success).
     */
    fun showSuccess(titleMessage: CharSequence, subMessage: CharSequence, onShown: () -> Unit) =
        showResult(titleMessage, subMessage, onShown)

    /**
     * Stops the spinner, shows [titleMessage] over [subMessage], then runs [onShown] (the caller
     * shows what one can do after the error).
     */
    fun showError(titleMessage: CharSequence, subMessage: CharSequence, onShown: () -> Unit) =
        showResult(titleMessage, subMessage, onShown)

    private fun showResult(titleMessage: CharSequence, subMessage: CharSequence, onShown: () -> Unit) {
        spinner.visibility = View.GONE
        message.text = android.text.SpannableStringBuilder(titleMessage).append("\n").append(subMessage)
        visibility = View.VISIBLE
        onShown()
    }
}
