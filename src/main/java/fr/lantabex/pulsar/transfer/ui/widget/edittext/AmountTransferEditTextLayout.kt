package fr.lantabex.pulsar.transfer.ui.widget.edittext

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The amount field of a transfer form with its error line under it.
 */
class AmountTransferEditTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val transferAmountEditText = AmountTransferEditText(context)

    private val errorView = TextView(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        addView(transferAmountEditText)
        addView(errorView)
    }

    /** Shows [message] under the amount; null hides the error. */
    fun setTransferAmountError(message: String?) {
        errorView.text = message
        errorView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
