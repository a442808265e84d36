/*
 * Sealed root of the row kinds on the account filter screen, which makes the presenter's when
 * exhaustive.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter

sealed class OperationTraysViewOrdersHistoryAccountFilterModel
