package fr.lantabex.pulsar.transfer.ui.wise.currencylist

/**
 * Smallest form for its Koin registration: the Wise screens are absent from the first commit.
 */
interface WiseCurrencyListContract {
    class Presenter
}
