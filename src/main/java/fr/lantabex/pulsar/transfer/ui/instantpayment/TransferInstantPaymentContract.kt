package fr.lantabex.pulsar.transfer.ui.instantpayment

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface TransferInstantPaymentContract {
    class Presenter
}
