package fr.lantabex.pulsar.transfer.ui.payeedetail

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface PayeeDetailContract {
    class Presenter
}
