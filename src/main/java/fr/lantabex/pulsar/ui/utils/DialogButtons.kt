package fr.lantabex.pulsar.ui.utils

import android.app.Dialog

/**
 * The buttons of a modal dialog. Antagonist: a confirming button running its listener on the
 * dialog, and a cancelling one that only closes it.
 */
sealed class DialogButtons {
    class Antagonist(
        val positive: String,
        val positiveClickListener: Dialog.() -> Unit,
        val negative: String
    ) : DialogButtons()

    /**
     * A major button running onClickMajor on the dialog, and a minor one running onClickMinor
     * (closing the dialog when there is none).
     */
    class MajorMinor(
        val major: String,
        val onClickMajor: Dialog.() -> Unit,
        val minor: String,
        val onClickMinor: (Dialog.() -> Unit)? = null
    ) : DialogButtons()
}
