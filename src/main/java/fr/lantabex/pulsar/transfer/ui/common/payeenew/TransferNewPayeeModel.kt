package fr.lantabex.pulsar.transfer.ui.common.payeenew

import androidx.annotation.StringRes
import fr.lantabex.pulsar.transfer.R

/**
 * The texts of a brand's new-payee form, and the message shown while the payee is added.
 */
data class TransferNewPayeeModel(
    @StringRes val labelTitle: Int,
    @StringRes val inputLabel: Int,
    @StringRes val sectionName: Int,
    @StringRes val infoText: Int,
    @StringRes val legalId: Int,
    @StringRes val loaderMessage: Int = R.string.transfer_new_payee_loading
)
