/*
 * Holds a titled FAQ and turns its topics into FaqTopic items for the SDK.
 */
package fr.lantabex.pulsar.transfer.domain.model.wise

import fr.lantabex.pulsar.sdk.ui.faq.FaqTopic
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

data class FaqWiseEntity(val title: String, val topics: List<FaqWiseTopicEntity>) {
    /**
     * Each topic becomes one FaqTopic with an empty first argument, and the FAQ's own title is not
     * carried over.
     */
    fun toFaqTopics(): List<FaqTopic> = topics.map { FaqTopic("", stringFactoryOf(it.title), stringFactoryOf(it.content)) }
}
