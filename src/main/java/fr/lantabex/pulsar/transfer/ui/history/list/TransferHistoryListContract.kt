package fr.lantabex.pulsar.transfer.ui.history.list

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface TransferHistoryListContract {
    class Presenter
}
