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
}
