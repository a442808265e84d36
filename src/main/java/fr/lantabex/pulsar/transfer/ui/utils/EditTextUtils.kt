package fr.lantabex.pulsar.transfer.ui.utils

import android.text.Editable
import android.text.InputFilter
import android.widget.EditText

/**
 * Keeps an amount field in the French form: digits, one decimal comma (a dot becomes one) and at
 * most two decimals.
 */
class EditTextUtils {

    fun formatAmount(text: Editable?, editText: EditText) {
        val current = text?.toString() ?: return
        val formatted = format(current)
        if (formatted != current) {
            editText.setText(formatted)
            editText.setSelection(formatted.length)
        }
    }

    /** The text cut to maxLength characters. */
    fun truncate(text: String, maxLength: Int): String = text.take(maxLength)

    /** Filters keeping a field to maxLength characters. */
    fun getInputFilters(maxLength: Int): Array<InputFilter> = arrayOf(InputFilter.LengthFilter(maxLength))

    private fun format(input: String): String {
        val cleaned = input.replace('.', ',').filter { it.isDigit() || it == ',' }
        val comma = cleaned.indexOf(',')
        if (comma < 0) return cleaned
        return cleaned.substring(0, comma + 1) + cleaned.substring(comma + 1).replace(",", "").take(2)
    }
}
