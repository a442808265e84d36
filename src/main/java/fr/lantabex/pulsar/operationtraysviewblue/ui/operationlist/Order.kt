/*
 * Pairs an operation model with a mutable flag marking it selected.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist

data class Order(
    val model: OperationTraysViewOperationModel,
    var selected: Boolean
)
