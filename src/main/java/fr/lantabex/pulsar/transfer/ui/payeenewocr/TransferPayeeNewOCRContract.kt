package fr.lantabex.pulsar.transfer.ui.payeenewocr

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
interface TransferPayeeNewOCRContract {
    class Presenter
}
