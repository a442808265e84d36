package fr.lantabex.pulsar.transfer.ui.wero.enrolment.eula

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
class WeroEulaViewModel
