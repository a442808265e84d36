package fr.lantabex.pulsar.transfer.ui.common.accountdebitlist

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface TransferAccountDebitListContract {
    class Presenter
}
