package fr.lantabex.pulsar.transfer.ui.newpayee

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
class TransferNewPayeePresenter
