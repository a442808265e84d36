/*
 * Pairs the instant payment summary presenter and view on top of the shared summary contract; the
 * view adds one call that fills the summary rows from five prepared string factories.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.summary

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.transfer.ui.common.summary.TransferSummaryBaseContract

interface TransferBlueInstantPaymentSummaryContract {

    interface Presenter : TransferSummaryBaseContract.Presenter<View>

    interface View : TransferSummaryBaseContract.View<Presenter> {

        fun showSummary(
                motif: StringFactory,
                beneficiaryRef: StringFactory,
                categoryPurpose: StringFactory,
                instruction: StringFactory,
                feeAmount: StringFactory
        )
    }
}
