package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.signatures

/**
 * Answer to a signatures preparation: the prepared signatures, which lead to the signing
 * session.
 */
data class BankFileSignaturesResponse(
    val prepareSignatures: PrepareSignatures? = null
)
