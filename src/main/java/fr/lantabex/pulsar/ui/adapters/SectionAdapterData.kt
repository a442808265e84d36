package fr.lantabex.pulsar.ui.adapters

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The model of a section title row ([SectionItemAdapter]).
 */
interface SectionAdapterData {
    val title: StringFactory
}
