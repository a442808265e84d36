/*
 * Named group of rows; the presenter lists its accounts after it when unfiltered and flattens them
 * away when filtered.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class OperationTraysViewOrdersHistoryAccountSection(
    val name: StringFactory,
    val accounts: List<OperationTraysViewOrdersHistoryAccountFilterModel>,
) : OperationTraysViewOrdersHistoryAccountFilterModel()
