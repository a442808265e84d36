/*
 * Holds the two counts shown on the home screen and whether the history card appears.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.home

data class OperationTraysViewHomeModel(
    val orderToValidate: Int,
    val orderPending: Int,
    val displayHistory: Boolean
)
