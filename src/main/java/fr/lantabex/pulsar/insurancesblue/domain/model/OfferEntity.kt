package fr.lantabex.pulsar.insurancesblue.domain.model

/**
 * A simulation the user saved in a partner flow; [contextId] reopens the flow where it stopped.
 */
data class OfferEntity(val id: String, val label: String, val date: String, val contextId: String?, val pegaType: String?)
