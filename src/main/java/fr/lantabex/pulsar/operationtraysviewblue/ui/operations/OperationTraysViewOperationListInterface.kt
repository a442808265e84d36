/*
 * Operation list contract that provides a title as an Int and toggles its actions.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operations

interface OperationTraysViewOperationListInterface {
    fun getTitle(): Int
    fun setActionsEnabled(state: Boolean)
}
