package fr.lantabex.pulsar.transfer.domain.usecase

/**
 * Smallest form for its Koin registration: the Wise screens are absent from the first commit.
 */
class WiseQuoteUseCase
