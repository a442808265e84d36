/*
 * Titled group of detail items usable as a menu entry; titles with equal hash codes yield equal
 * ids.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class OperationTraysViewDetailInformationSection(
    val title: StringFactory,
    val information: List<OperationTraysViewDetailInformationItem>
) : OperationTraysViewDetailMenuEntry {
    override val id: Long
        get() = title.hashCode().toLong()
}
