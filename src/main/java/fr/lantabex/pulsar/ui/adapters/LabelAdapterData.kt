package fr.lantabex.pulsar.ui.adapters

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The model of a label row ([LabelItemAdapter]): its text, whether it can be clicked, and the
 * margins of its container (null for the layout's own).
 */
interface LabelAdapterData {
    val title: StringFactory
    val isEnabled: Boolean
    val containerMargin: MarginItem?
}
