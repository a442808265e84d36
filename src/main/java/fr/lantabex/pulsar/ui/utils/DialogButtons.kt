package fr.lantabex.pulsar.ui.utils

import android.app.Dialog

/**
 * The buttons of a modal dialog. Antagonist: a confirming button running its listener on the
 * dialog, and a cancelling one that only closes it. MajorMinor: a main action and a secondary one,
 * each listener getting the dialog to dismiss it when done (the minor one only dismisses it by
 * default).
 */
sealed class DialogButtons {
    class Antagonist(
        val positive: String,
        val positiveClickListener: Dialog.() -> Unit,
        val negative: String
    ) : DialogButtons()

    class MajorMinor(
        val majorLabel: String,
        val onMajorClickListener: (Dialog) -> Unit,
        val minorLabel: String,
        val onMinorClickListener: (Dialog) -> Unit = { it.dismiss() }
    ) : DialogButtons()
}
