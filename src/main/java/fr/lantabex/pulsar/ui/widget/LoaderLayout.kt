package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A block whose content (its children in the layout) loads: [showLoading] covers it with a
 * progress indicator (and an optional message), [showContent] shows it and runs the caller's
 * update, [showError] replaces it with an error title and message.
 */
class LoaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val progress = ProgressBar(context)
    private val loadingMessage = TextView(context)
    private val errorTitle = TextView(context)
    private val errorMessage = TextView(context)
    private val state = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        visibility = View.GONE
        addView(progress)
        addView(loadingMessage)
        addView(errorTitle)
        addView(errorMessage)
    }
    private val contentViews = mutableListOf<View>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        (0 until childCount).mapTo(contentViews) { getChildAt(it) }
        addView(state, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun showLoading(message: String? = null) {
        show(loading = true)
        loadingMessage.text = message
        loadingMessage.visibility = if (message == null) View.GONE else View.VISIBLE
    }

    /**
     * Shows the content, then runs [onShown], which fills it.
     */
    fun showContent(onShown: () -> Unit = {}) {
        contentViews.forEach { it.visibility = View.VISIBLE }
        state.visibility = View.GONE
        onShown()
    }

    fun showError(@StringRes title: Int, @StringRes message: Int) {
        show(loading = false)
        errorTitle.setText(title)
        errorMessage.setText(message)
    }

    /** The text of the error or loading state on screen, empty while the content shows. */
    val stateText: String
        get() = if (state.visibility != View.VISIBLE) "" else listOf(loadingMessage, errorTitle, errorMessage)
            .filter { it.visibility == View.VISIBLE }.joinToString("\n") { it.text }

    private fun show(loading: Boolean) {
        contentViews.forEach { it.visibility = View.INVISIBLE }
        state.visibility = View.VISIBLE
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        errorTitle.visibility = if (loading) View.GONE else View.VISIBLE
        errorMessage.visibility = if (loading) View.GONE else View.VISIBLE
        if (!loading) loadingMessage.visibility = View.GONE
    }
}
