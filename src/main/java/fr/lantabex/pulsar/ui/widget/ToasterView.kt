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
 * A bar at the edge of a screen that shows a request running (a spinner) or a failure (a message).
 * Hiding runs the callbacks given to [hideLoading] and [setOnHiddenListener].
 */
class ToasterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val progress = ProgressBar(context)
    private val message = TextView(context)
    private var onHidden: (() -> Unit)? = null

    init {
        gravity = Gravity.CENTER
        addView(progress)
        addView(message)
        visibility = View.GONE
    }

    fun showLoading() {
        progress.visibility = View.VISIBLE
        message.visibility = View.GONE
        visibility = View.VISIBLE
    }

    /**
     * Hides the bar, then runs [onHiddenCallback].
     */
    fun hideLoading(onHiddenCallback: () -> Unit) {
        hide()
        onHiddenCallback()
    }

    fun showError(@StringRes messageRes: Int) {
        progress.visibility = View.GONE
        message.setText(messageRes)
        message.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
        onHidden?.invoke()
    }

    /**
     * Runs [onHiddenCallback] each time the bar is hidden.
     */
    fun setOnHiddenListener(onHiddenCallback: () -> Unit) {
        onHidden = onHiddenCallback
    }
}
