package fr.lantabex.pulsar.transfer.ui.common.accountcreditlist

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface TransferAccountCreditListContract {
    class Presenter
}
