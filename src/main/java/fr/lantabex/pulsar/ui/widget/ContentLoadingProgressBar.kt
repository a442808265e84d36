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

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(ProgressBar(context))
        addView(message)
    }

    /**
     * Shows the spinner with the text [messageRes].
     */
    fun showWithMessage(@StringRes messageRes: Int) {
        message.setText(messageRes)
        visibility = View.VISIBLE
    }

    /**
     * Shows the spinner alone, without a message.
     */
    fun showLoading() {
        message.text = null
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
