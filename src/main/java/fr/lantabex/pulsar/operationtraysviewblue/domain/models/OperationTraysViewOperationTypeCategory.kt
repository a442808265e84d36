/*
 * Five operation type groups whose names match the status category enum.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

enum class OperationTraysViewOperationTypeCategory {
    ORDER,
    DEBIT,
    FILE,
    BENEFICIARY,
    OTHER
}
