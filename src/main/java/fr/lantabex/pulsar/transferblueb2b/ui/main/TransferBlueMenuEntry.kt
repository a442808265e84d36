/*
 * A fixed set of transfer menu entries, each holding string resource ids for its title and
 * description, so a when over it can be exhaustive.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.main

import androidx.annotation.StringRes
import fr.lantabex.pulsar.transferblueb2b.R

sealed class TransferBlueMenuEntry(
    @StringRes val title: Int,
    @StringRes val description: Int,
) {
    data object TransferSepa : TransferBlueMenuEntry(R.string.transfer_sepa_title, R.string.transfer_sepa_description)
    data object InstantPayment : TransferBlueMenuEntry(R.string.instant_payment_title, R.string.instant_payment_description)
}
