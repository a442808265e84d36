package fr.lantabex.pulsar.transfer.ui.wise.quote

/**
 * Smallest form for its Koin registration: the Wise screens are absent from the first commit.
 */
interface WiseQuoteContract {
    class Presenter
}
