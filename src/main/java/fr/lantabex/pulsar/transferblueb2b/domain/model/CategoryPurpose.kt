package fr.lantabex.pulsar.transferblueb2b.domain.model

/**
 * Purpose category
 */
data class CategoryPurpose(val code: String, val label: String)
