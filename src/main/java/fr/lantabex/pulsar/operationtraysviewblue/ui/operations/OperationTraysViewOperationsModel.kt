/*
 * Bundles a string-resource title with the order-list fragments so the presenter passes both to
 * showOperations at once.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operations

import androidx.annotation.StringRes
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOrderListFragment

data class OperationTraysViewOperationsModel(
    @StringRes val title: Int,
    val fragments: List<OperationTraysViewOrderListFragment>
)
