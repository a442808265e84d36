package fr.lantabex.pulsar.ui.utils

import android.text.InputFilter
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Readies a single-line field: one line, the keyboard's action ends the input.
 */
fun EditText.setupInput() {
    isSingleLine = true
    imeOptions = android.view.inputmethod.EditorInfo.IME_ACTION_DONE
}

/**
 * Readies the field's frame: no error shown until one is set, the hint stays above a filled field.
 */
fun TextInputLayout.setupInputLayout() {
    error = null
    isErrorEnabled = false
    isHintEnabled = true
}

/**
 * The field's text, trimmed.
 */
fun EditText.textValue(): String = text?.toString()?.trim().orEmpty()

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
