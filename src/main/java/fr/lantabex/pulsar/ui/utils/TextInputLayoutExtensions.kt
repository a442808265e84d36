package fr.lantabex.pulsar.ui.utils

import com.google.android.material.textfield.TextInputLayout

/**
 * Shows the field's end icon while [isVisible] holds, running [onClick] when it is tapped.
 */
fun TextInputLayout.updateEndIcon(isVisible: () -> Boolean, onClick: () -> Unit) {
    isEndIconVisible = isVisible()
    setEndIconOnClickListener { onClick() }
}
