package fr.lantabex.pulsar.insurancesblue.ui.hub

/**
 * What the hub shows: its tabs, in order.
 */
data class InsurancesHubModel(val categories: List<InsurancesHubCategory>)
