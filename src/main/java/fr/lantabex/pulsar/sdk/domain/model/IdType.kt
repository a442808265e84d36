package fr.lantabex.pulsar.sdk.domain.model

/**
 * A coded value with its label, as the bank's servers send identifier kinds and types.
 */
data class IdType(val code: String = "", val label: String = "")
