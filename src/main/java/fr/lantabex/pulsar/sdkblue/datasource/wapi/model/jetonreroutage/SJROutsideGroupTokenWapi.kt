package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.jetonreroutage

/**
 * Asks for a rerouting token (SJR) towards a partner outside the group, named by its partner
 * code (e.g. "VERYPOP").
 */
data class SJROutsideGroupTokenWapi(
    val partnerCode: String
)
