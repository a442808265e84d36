/*
 * Header row for a group of deposit items, carrying its own expand flag.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class OperationTraysViewDepositSection(
        val title: StringFactory,
        val subTitle: StringFactory,
        val items: List<OperationTraysViewDepositItem>,
        val expand: Boolean,
        val stableId: Long
) : OperationTraysViewDetailMenuEntry {
    /**
     * The id is fixed, so toggling expand or changing the items keeps the same id.
     */
    override val id: Long get() = stableId
}
