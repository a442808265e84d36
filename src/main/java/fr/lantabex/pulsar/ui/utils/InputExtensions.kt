package fr.lantabex.pulsar.ui.utils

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
