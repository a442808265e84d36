/*
 * Stateless singleton account filter model, shared as one instance everywhere.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter

object OperationTraysViewOrdersHistoryAllAccounts : OperationTraysViewOrdersHistoryAccountFilterModel()
