package fr.lantabex.pulsar.transfer.ui.history

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface TransferHistoryContract {
    class Presenter
}
