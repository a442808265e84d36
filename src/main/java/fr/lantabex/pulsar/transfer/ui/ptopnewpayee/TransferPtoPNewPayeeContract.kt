package fr.lantabex.pulsar.transfer.ui.ptopnewpayee

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface TransferPtoPNewPayeeContract {
    class Presenter
}
