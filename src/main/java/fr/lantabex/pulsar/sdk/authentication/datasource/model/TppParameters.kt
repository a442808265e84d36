package fr.lantabex.pulsar.sdk.authentication.datasource.model

/**
 * What a third-party provider (TPP) sent in its app-to-app link: the link's base, its client id,
 * where to send the user back and its opaque state, returned unchanged.
 */
data class TppParameters(
    val baseUri: String,
    val clientId: String,
    val redirectUri: String,
    val state: String?
)
