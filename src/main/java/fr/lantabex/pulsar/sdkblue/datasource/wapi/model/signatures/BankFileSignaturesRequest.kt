package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.signatures

/**
 * The bank files (by document id) the user is about to sign.
 */
data class BankFileSignaturesRequest(
    val documentIds: List<String>
)
