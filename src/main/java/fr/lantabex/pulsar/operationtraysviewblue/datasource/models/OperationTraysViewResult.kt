/*
 * Summarises a batch action: total operations, failed operations count, and the failed operations
 * themselves.
 */
package fr.lantabex.pulsar.operationtraysviewblue.datasource.models

data class OperationTraysViewResult(val operationNumber: Int, val errorOperationNumber: Int, val errorOperationList: List<OperationTraysViewErrorOperation>)
