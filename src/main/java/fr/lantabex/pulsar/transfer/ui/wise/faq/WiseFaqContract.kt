package fr.lantabex.pulsar.transfer.ui.wise.faq

/**
 * Smallest form for its Koin registration: the Wise screens are absent from the first commit.
 */
interface WiseFaqContract {
    class Presenter
}
