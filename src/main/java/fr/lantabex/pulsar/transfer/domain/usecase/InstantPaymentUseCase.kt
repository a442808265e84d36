package fr.lantabex.pulsar.transfer.domain.usecase

/**
 * Smallest form for its Koin registration: no class of the first commit uses it.
 */
class InstantPaymentUseCase
