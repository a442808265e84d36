package fr.lantabex.pulsar.sdk.ui.faq

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * One question of a help page, with its answer; id names it for analytics ("" for none).
 */
data class FaqTopic(val id: String, val title: StringFactory, val content: StringFactory)
