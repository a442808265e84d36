/*
 * Lets an order-list fragment tell a listener that its enabled state changed or that it was
 * selected.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operations

import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOrderListFragment

interface OperationListEventListener {
    fun onFragmentEnableChanged(fragment: OperationTraysViewOrderListFragment, enable: Boolean)
    fun onFragmentSelected(fragment: OperationTraysViewOrderListFragment)
}
