package fr.lantabex.pulsar.transfer.ui.history.standinglist

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface TransferHistoryStandingListContract {
    class Presenter
}
