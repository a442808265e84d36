package fr.lantabex.pulsar.ui.adapters

import android.widget.CompoundButton
import fr.lantabex.pulsar.ui.databinding.ListItemCheckBinding

fun ListItemCheckBinding.bindCheckItem(
    text: String,
    isChecked: Boolean,
    isEnabled: Boolean,
    listener: CompoundButton.OnCheckedChangeListener
) {
    checkbox.text = text
    root.isEnabled = isEnabled
    // On défini une opacité pour illustrer la disposition de "désactivation" de la checkbox
    root.alpha = if (isEnabled) {
        1f
    } else {
        0.7f
    }
    checkbox.isEnabled = isEnabled
    checkbox.isChecked = isChecked
    // Attached after isChecked is applied, so restoring the bound state never reports a change
    // through this listener.
    checkbox.setOnCheckedChangeListener(listener)
}
