package fr.lantabex.pulsar.operationtraysviewblue.domain.models

/**
 * Omitted arguments take the DEFAULT_ constants; only accountFilter may be null.
 */
data class OperationTraysViewHistoryFilters(
    val accountFilter: OperationTraysViewAccount? = DEFAULT_ACCOUNT_FILTER,
    val typeFilter: OperationTraysViewOperationType = DEFAULT_TYPE_FILTER,
    val statusFilter: OperationTraysViewOperationStatus = DEFAULT_STATUS_FILTER,
)
