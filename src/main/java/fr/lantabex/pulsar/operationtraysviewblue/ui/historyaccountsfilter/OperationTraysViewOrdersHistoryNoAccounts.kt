/*
 * Stateless singleton account filter model, passed as the no-account adapter's section.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter

object OperationTraysViewOrdersHistoryNoAccounts : OperationTraysViewOrdersHistoryAccountFilterModel()
