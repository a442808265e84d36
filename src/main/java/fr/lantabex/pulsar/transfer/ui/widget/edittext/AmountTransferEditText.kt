package fr.lantabex.pulsar.transfer.ui.widget.edittext

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils

/**
 * The amount of a transfer as typed: formatAmount puts it in the French form (EditTextUtils) and
 * then tells the screen, through the function given to setFunctionToBeCalledWhenTextFormatted.
 */
class AmountTransferEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var functionToBeCalledWhenTextFormatted: () -> Unit = {}

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    fun setFunctionToBeCalledWhenTextFormatted(function: () -> Unit) {
        functionToBeCalledWhenTextFormatted = function
    }

    fun formatAmount() {
        EditTextUtils().formatAmount(text, this)
        functionToBeCalledWhenTextFormatted()
    }

    /** Leaves the field; the amount typed is formatted and handed on. */
    fun removeFocus() {
        if (hasFocus()) clearFocus()
        formatAmount()
    }
}
