package fr.lantabex.pulsar.transfer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import fr.lantabex.pulsar.transfer.R

/**
 * A message band over a transfer screen: an error, an information, or the success of an action
 * (onShown runs once it is shown); dismiss hides it.
 */
class TransferToaster @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs) {

    init {
        visibility = View.GONE
        setPadding(32, 24, 32, 24)
    }

    fun showError(message: String) = show(message)

    fun showInfo(message: String) = show(message)

    fun showSuccess(onShown: () -> Unit) {
        show(context.getString(R.string.transfer_toaster_success))
        onShown()
    }

    fun dismiss() {
        visibility = View.GONE
    }

    /** Hides the band, then runs onDismissed. */
    fun dismiss(onDismissed: () -> Unit) {
        dismiss()
        onDismissed()
    }

    fun showMessage(@StringRes message: Int) = show(context.getString(message))

    private fun show(message: String) {
        text = message
        visibility = View.VISIBLE
    }
}
