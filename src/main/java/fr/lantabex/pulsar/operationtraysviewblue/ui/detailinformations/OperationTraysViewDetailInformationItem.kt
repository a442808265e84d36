/*
 * A detail row made of an optional title and a value. Its list id comes from the data-class hash
 * of both fields, so two rows with equal contents get the same id.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class OperationTraysViewDetailInformationItem(
    val title: StringFactory?,
    val value: StringFactory
) : OperationTraysViewDetailMenuEntry {
    override val id: Long
        get() = hashCode().toLong()
}
