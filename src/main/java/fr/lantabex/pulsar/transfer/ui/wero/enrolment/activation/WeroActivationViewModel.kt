package fr.lantabex.pulsar.transfer.ui.wero.enrolment.activation

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
class WeroActivationViewModel
