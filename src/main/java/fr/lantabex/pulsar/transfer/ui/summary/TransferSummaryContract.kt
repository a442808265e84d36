package fr.lantabex.pulsar.transfer.ui.summary

import fr.lantabex.pulsar.transfer.ui.common.summary.TransferSummaryBaseContract

/**
 * The summary of a transfer created from this module (transfer creation, Wero).
 */
interface TransferSummaryContract {

    interface View : TransferSummaryBaseContract.View<Presenter>

    interface Presenter : TransferSummaryBaseContract.Presenter<View>
}
