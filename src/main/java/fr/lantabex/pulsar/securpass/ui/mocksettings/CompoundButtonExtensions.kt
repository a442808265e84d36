package fr.lantabex.pulsar.securpass.ui.mocksettings

import android.widget.CompoundButton

/**
 * The checked state, set only when it changes, so that a listener that sets it back does not
 * loop.
 */
internal var CompoundButton.safeChecked: Boolean
    get() = isChecked
    set(value) {
        if (isChecked != value) isChecked = value
    }
