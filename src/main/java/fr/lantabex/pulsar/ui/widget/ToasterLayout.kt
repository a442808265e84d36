package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A bar at the foot of a screen telling that an action runs ([showProgress]), ended well
 * ([hideWithSuccess]) or failed ([showError], with a button to close it). Hidden otherwise.
 */
class ToasterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val progress = ProgressBar(context)
    private val message = TextView(context).apply { layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f) }
    private val action = Button(context).apply { setText(android.R.string.ok) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        visibility = View.GONE
        addView(progress)
        addView(message)
        addView(action)
    }

    /** The message shown, empty while hidden. */
    val messageText: String
        get() = if (visibility == View.VISIBLE) message.text.toString() else ""

    fun showProgress(@StringRes text: Int) {
        visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        action.visibility = View.GONE
        message.setText(text)
    }

    /**
     * Hides the bar, then runs [onHidden].
     */
    fun hideWithSuccess(onHidden: () -> Unit = {}) {
        dismiss()
        onHidden()
    }

    /**
     * Shows [text] with a button that runs [onAction].
     */
    fun showError(text: String, onAction: () -> Unit = { dismiss() }) {
        visibility = View.VISIBLE
        progress.visibility = View.GONE
        action.visibility = View.VISIBLE
        message.text = text
        action.setOnClickListener { onAction() }
    }

    fun dismiss() {
        visibility = View.GONE
    }
}
