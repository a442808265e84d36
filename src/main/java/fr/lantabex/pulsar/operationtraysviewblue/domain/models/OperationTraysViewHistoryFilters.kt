package fr.lantabex.pulsar.operationtraysviewblue.domain.models

/**
 * Omitted arguments take the DEFAULT_ constants; only accountFilter may be null.
 */
data class OperationTraysViewHistoryFilters(
    val accountFilter: OperationTraysViewAccount? = DEFAULT_ACCOUNT_FILTER,
    val typeFilter: OperationTraysViewOperationType = DEFAULT_TYPE_FILTER,
    val statusFilter: OperationTraysViewOperationStatus = DEFAULT_STATUS_FILTER,
)

/** History starts on every account. */
val DEFAULT_ACCOUNT_FILTER: OperationTraysViewAccount? = null

/** History starts on the transfers. */
val DEFAULT_TYPE_FILTER = OperationTraysViewOperationType.TRANSFER

/** History starts on the validated orders. */
val DEFAULT_STATUS_FILTER = OperationTraysViewOperationStatus.VALIDATED
