package fr.lantabex.pulsar.insurancesblue.domain.model

/**
 * Where a partner request stands.
 */
data class TrackingEntity(val id: String, val status: String, val label: String)
