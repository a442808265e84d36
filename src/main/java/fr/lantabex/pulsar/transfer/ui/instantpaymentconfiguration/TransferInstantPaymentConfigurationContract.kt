package fr.lantabex.pulsar.transfer.ui.instantpaymentconfiguration

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface TransferInstantPaymentConfigurationContract {
    class Presenter
}
