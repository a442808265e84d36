package fr.lantabex.pulsar.insurancesblue.domain.model

/**
 * A partner flow context: the agency, the Pega product type and the operation; [id] is the one the
 * bank gave it once registered.
 */
data class ContextEntity(
    val agencyCode: String?,
    val pegaType: String,
    val operation: String,
    val id: String? = null
)
