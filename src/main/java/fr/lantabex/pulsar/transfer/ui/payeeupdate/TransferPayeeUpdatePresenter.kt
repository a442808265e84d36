package fr.lantabex.pulsar.transfer.ui.payeeupdate

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
class TransferPayeeUpdatePresenter
