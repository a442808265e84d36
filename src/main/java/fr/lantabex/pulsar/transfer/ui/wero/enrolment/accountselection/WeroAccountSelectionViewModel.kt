package fr.lantabex.pulsar.transfer.ui.wero.enrolment.accountselection

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
class WeroAccountSelectionViewModel
