package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.jetonreroutage

/**
 * The rerouting token granted for a partner; null when the server sent none.
 */
data class SJROutsideGroupTokenResponseWapi(
    val jeton: String? = null
)
