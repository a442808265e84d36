package fr.lantabex.pulsar.comm.bapi.model.operationtraysview

/**
 * Result of one operation of a batch: its id and the server's answer (code "200" when done).
 */
data class OperationTraysViewOperationBapi(
    val characteristics: OperationTraysViewOperationCharacteristicsBapi? = null,
    val response: OperationTraysViewOperationResponseBapi? = null
)

/**
 * Id of an operation in a batch result.
 */
data class OperationTraysViewOperationCharacteristicsBapi(val operationId: OperationIdBapi? = null)

/**
 * Answer for one operation: code "200" when done, else an error code and label.
 */
data class OperationTraysViewOperationResponseBapi(val code: String? = null, val label: String? = null)

/**
 * Answer of a validation batch.
 */
data class CreateOperationsValidateOperationBatchV1ResponseBapi(
    val validateOperationBatch: ValidateOperationBatchResultBapi? = null
)

/**
 * Validation batch result.
 */
data class ValidateOperationBatchResultBapi(val characteristics: ValidateOperationItemsBapi? = null)

/**
 * Per-operation results of a validation batch.
 */
data class ValidateOperationItemsBapi(val validateOperationItems: List<OperationTraysViewOperationBapi>? = null)

/**
 * Answer of a removal batch.
 */
data class CreateOperationsRemoveOperationBatchV1ResponseBapi(
    val removeOperationBatch: RemoveOperationBatchResultBapi? = null
)

/**
 * Removal batch result.
 */
data class RemoveOperationBatchResultBapi(val characteristics: RemoveOperationItemsBapi? = null)

/**
 * Per-operation results of a removal batch.
 */
data class RemoveOperationItemsBapi(val removeOperationItems: List<OperationTraysViewOperationBapi>? = null)

/**
 * Answer of a relaunch batch.
 */
data class CreateOperationsRelaunchOperationBatchV1ResponseBapi(
    val relaunchOperationBatch: RelaunchOperationBatchResultBapi? = null
)

/**
 * Relaunch batch result.
 */
data class RelaunchOperationBatchResultBapi(val characteristics: RelaunchOperationItemsBapi? = null)

/**
 * Per-operation results of a relaunch batch.
 */
data class RelaunchOperationItemsBapi(val relaunchOperationItems: List<OperationTraysViewOperationBapi>? = null)
