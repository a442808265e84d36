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
 * A loader that also reports how an operation went: a spinner with an optional message while it
 * runs, then a success or failure message. Hiding and success run the caller's next step once
 * the loader is done.
 */
class ToasterLoadingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val spinner = ProgressBar(context)

    /** The message shown under the spinner, or alone once the operation has ended. */
    val message = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(spinner)
        addView(message)
    }

    fun isLoading(): Boolean = visibility == View.VISIBLE && spinner.visibility == View.VISIBLE

    /** Shows the spinner alone. */
    fun show() = display(null, loading = true)

    fun hide(onHidden: () -> Unit = {}) {
        visibility = View.GONE
        onHidden()
    }

    fun showLoading() = show()

    fun display() = show()

    fun dismiss(onDismissed: () -> Unit) = hide(onDismissed)

    fun hideLoading(onHidden: () -> Unit = {}) = hide(onHidden)

    fun hideLoadingThen(onHidden: () -> Unit) = hide(onHidden)

    /** Shows the spinner with [text]: an operation under way. */
    fun showProgress(@StringRes text: Int) = display(text, loading = true)

    /** Stops the spinner and shows [text]: the operation failed. */
    fun showFailure(@StringRes text: Int) = display(text, loading = false)

    /** Stops the spinner, shows that the operation succeeded, then runs [onDone]. */
    fun showSuccess(onDone: () -> Unit = {}) {
        display(android.R.string.ok, loading = false)
        onDone()
    }

    private fun display(@StringRes text: Int?, loading: Boolean) {
        spinner.visibility = if (loading) View.VISIBLE else View.GONE
        if (text == null) message.text = null else message.setText(text)
        message.visibility = if (text == null) View.GONE else View.VISIBLE
        visibility = View.VISIBLE
    }
}
