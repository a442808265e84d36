package fr.lantabex.pulsar.sdk.authentication.datasource.request

/**
 * Wero proxies (phone numbers or e-mails) as the app sends them: hashed or encrypted, never
 * clear; the server answers with the ones it knows.
 */
data class WeroProxy(val proxies: List<ProxyHash>? = null)

/** One hashed or encrypted proxy. */
data class ProxyHash(val proxyHash: String)
