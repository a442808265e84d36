/*
 * Every display method goes through show, which sets the spinner, title and message together and
 * makes the block visible. Only hideLoading and onRemoveProgressBarClicked hide it again.
 */
package fr.lantabex.pulsar.transfer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * The wait-then-result block of a transfer screen: a spinner titled by setCpTitle while a
 * request runs, then a success or error title with its message, after which the screen's own
 * action (buttonAction) is set up. onRemoveProgressBarClicked hides the block again.
 */
class TransferResultLoader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val spinner = ProgressBar(context)
    val title = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
    val message = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(spinner)
        addView(title)
        addView(message)
        // The block starts hidden and stays so until a display method is called.
        visibility = View.GONE
    }

    fun setCpTitle(text: String) {
        show(text, "", spinning = true)
    }

    /**
     * buttonText is shown on the message line. buttonAction runs right after the block appears,
     * not on a click.
     */
    fun showSuccess(title: String, buttonText: String, buttonAction: () -> Unit) {
        show(title, buttonText, spinning = false)
        buttonAction()
    }

    fun showError(title: String, message: String, buttonAction: () -> Unit) {
        show(title, message, spinning = false)
        buttonAction()
    }

    fun displayLoading() = show("", "", spinning = true)

    fun displayLoadingMessage(@StringRes text: Int) = show(context.getString(text), "", spinning = true)

    /**
     * onHidden runs right after the block is hidden, on the same call.
     */
    fun hideLoading(onHidden: () -> Unit) {
        visibility = View.GONE
        onHidden()
    }

    fun displaySuccess(@StringRes text: Int, onShown: () -> Unit) {
        show(context.getString(text), "", spinning = false)
        onShown()
    }

    fun displayError(text: String, onShown: () -> Unit) {
        show(text, "", spinning = false)
        onShown()
    }

    fun onRemoveProgressBarClicked() {
        visibility = View.GONE
    }

    /**
     * Title and message are overwritten on every call, so no earlier text remains. For example,
     * setCpTitle("Envoi") shows the spinner with "Envoi" and an empty message.
     */
    private fun show(titleText: String, messageText: String, spinning: Boolean) {
        spinner.visibility = if (spinning) View.VISIBLE else View.GONE
        title.text = titleText
        message.text = messageText
        visibility = View.VISIBLE
    }
}
