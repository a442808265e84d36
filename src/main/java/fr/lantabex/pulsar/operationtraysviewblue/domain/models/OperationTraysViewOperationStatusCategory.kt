/*
 * Five status groups whose names match the type category enum.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.models

enum class OperationTraysViewOperationStatusCategory {
    ORDER,
    DEBIT,
    FILE,
    BENEFICIARY,
    OTHER
}
