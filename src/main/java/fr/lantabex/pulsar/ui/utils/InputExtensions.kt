package fr.lantabex.pulsar.ui.utils

import android.text.InputFilter
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The input's usual look: a hint above the field, no error shown, the error space kept.
 */
fun TextInputLayout.applyDefaultStyle() {
    isHintEnabled = true
    isErrorEnabled = true
    resetError()
}

/**
 * Removes the error shown under the input.
 */
fun TextInputLayout.resetError() {
    error = null
}

/**
 * Gives the field back the text colour of its theme (an error may have coloured it).
 */
fun EditText.resetTextAppearance() {
    setTextColor(resolveColor(context, android.R.attr.textColorPrimary))
}

/**
 * Replaces the field's input filters with filter.
 */
fun EditText.setInputFilter(filter: InputFilter) {
    filters = arrayOf(filter)
}
