package fr.lantabex.pulsar.transfer.domain.mapper

/**
 * Smallest form for its Koin registration: no class of the first commit uses it.
 */
class TransferMapperV2
