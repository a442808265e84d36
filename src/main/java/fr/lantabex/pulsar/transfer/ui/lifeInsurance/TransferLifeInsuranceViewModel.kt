package fr.lantabex.pulsar.transfer.ui.lifeInsurance

/**
 * Smallest form for its Koin registration: its screen is absent from the first commit.
 */
class TransferLifeInsuranceViewModel
