package fr.lantabex.pulsar.transfer.ui.wero.enrolment.contactconfirmation

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
class WeroContactConfirmationViewModel
