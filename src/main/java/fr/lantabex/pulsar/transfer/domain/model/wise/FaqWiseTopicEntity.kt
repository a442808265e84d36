/*
 * Holds the title and content of one FAQ topic as plain strings.
 */
package fr.lantabex.pulsar.transfer.domain.model.wise

data class FaqWiseTopicEntity(val title: String, val content: String)
