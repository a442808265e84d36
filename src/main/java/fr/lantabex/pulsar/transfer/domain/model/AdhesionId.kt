package fr.lantabex.pulsar.transfer.domain.model

/** The id and reference of a pay-to-pay adhesion. */
data class AdhesionId(val id: String, val reference: String)
