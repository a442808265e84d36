package fr.lantabex.pulsar.insurancesblue.ui.context

/**
 * What a partner flow is opened with: the agency, the Pega product type, the context to go on with
 * (null to register a new one) and the operation.
 */
data class InsurancesParameters(
    val agencyCode: String?,
    val pegaType: String,
    val contextId: String?,
    val operation: String
)
