package fr.lantabex.pulsar.ui.utils

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Shows the field's end icon while [isVisible] holds, running [onClick] when it is tapped.
 */
fun TextInputLayout.updateEndIcon(isVisible: () -> Boolean, onClick: () -> Unit) {
    isEndIconVisible = isVisible()
    setEndIconOnClickListener { onClick() }
}

/**
 * Shows a clear icon at the end of the field; tapping it empties the field, then runs onClear
 * with the field.
 */
fun TextInputLayout.setClearEndIcon(onClear: (EditText?) -> Unit = {}) {
    endIconMode = TextInputLayout.END_ICON_CUSTOM
    setEndIconDrawable(android.R.drawable.ic_menu_close_clear_cancel)
    setEndIconOnClickListener {
        editText?.setText("")
        onClear(editText)
    }
}
