package fr.lantabex.pulsar.comm.bapi.model.operationtraysview

/**
 * Body of a validation batch.
 */
data class ValidateOperationBatchBapi(val characteristics: ValidateOperationBatchCharacteristicsBapi)

/**
 * Operations of a validation batch.
 */
data class ValidateOperationBatchCharacteristicsBapi(val operations: List<ValidateOperationBapi>)

/**
 * One operation to validate.
 */
data class ValidateOperationBapi(val characteristics: ValidateOperationCharacteristicsBapi)

/**
 * Operation to validate and whether to force it.
 */
data class ValidateOperationCharacteristicsBapi(val operationId: OperationIdBapi, val force: Boolean)

/**
 * Body of a removal batch.
 */
data class RemoveOperationBatchBapi(val characteristics: RemoveOperationBatchCharacteristicsBapi)

/**
 * Operations of a removal batch.
 */
data class RemoveOperationBatchCharacteristicsBapi(val operations: List<RemoveOperationBapi>)

/**
 * One operation to remove.
 */
data class RemoveOperationBapi(val characteristics: RemoveOperationCharacteristicsBapi)

/**
 * Operation to remove and whether to force it.
 */
data class RemoveOperationCharacteristicsBapi(val operationId: OperationIdBapi, val force: Boolean)

/**
 * Body of a relaunch batch.
 */
data class RelaunchOperationBatchBapi(val characteristics: RelaunchOperationBatchCharacteristicsBapi)

/**
 * Operations of a relaunch batch.
 */
data class RelaunchOperationBatchCharacteristicsBapi(val operations: List<RelaunchOperationBapi>)

/**
 * One operation to relaunch.
 */
data class RelaunchOperationBapi(val characteristics: RelaunchOperationCharacteristicsBapi)

/**
 * Operation to relaunch.
 */
data class RelaunchOperationCharacteristicsBapi(val operationId: OperationIdBapi)
