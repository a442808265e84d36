package fr.lantabex.pulsar.sdk.authentication.pisp

/**
 * The answer of a PISP transaction's init URL: where the user goes to identify.
 */
data class IdentificationPispResponse(val url: String? = null)
