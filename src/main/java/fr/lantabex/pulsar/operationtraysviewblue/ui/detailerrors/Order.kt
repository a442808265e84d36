/*
 * Pairs an order-in-error model with the mutable expanded flag that the presenter and rows share.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors

data class Order(
    val model: OperationTraysViewOrderInErrorModel,
    private var expanded: Boolean
) {
    var isExpanded: Boolean
        get() = expanded
        set(newValue) {
            expanded = newValue
        }
}
