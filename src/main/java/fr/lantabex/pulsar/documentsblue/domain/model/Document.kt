package fr.lantabex.pulsar.documentsblue.domain.model

/**
 * One document the bank made available online.
 */
data class Document(val id: String, val label: String, val date: String)
