package fr.lantabex.pulsar.ui.adapters

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The model of a checkbox row ([CheckItemAdapter]): its label, whether it is ticked (kept in step
 * with the box by the adapter) and whether it can be changed.
 */
interface CheckAdapterData {
    val text: StringFactory
    var isChecked: Boolean
    val isEnabled: Boolean
}
