package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.signatures

/**
 * A signing session: its id, and the URL to report the signature's outcome to (see
 * SignaturesWapiFacade.updateSignatures).
 */
data class SessionSignatureWapi(
    val sessionId: String? = null,
    val updateUrl: String? = null
)
