package fr.lantabex.pulsar.transfer.ui.history

import android.content.Context
import fr.lantabex.pulsar.transfer.R

/**
 * How the transfer screens show a transfer's labels.
 */
object TransferListUIModel {

    /** The label, or a "no label" text when it is empty. */
    fun displayLabel(label: String?, context: Context): String =
        label?.takeIf { it.isNotBlank() } ?: context.getString(R.string.transfer_no_label)
}
