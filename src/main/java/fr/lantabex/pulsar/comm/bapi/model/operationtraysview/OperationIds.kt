package fr.lantabex.pulsar.comm.bapi.model.operationtraysview

/**
 * Operation identifier as the server writes it.
 */
data class OperationIdBapi(
    val entityCode: String? = null,
    val operationId: String? = null,
    val operationType: String? = null
)

/**
 * Operation identifier as the app sends it in batches.
 */
data class OperationTraysViewOperationId(
    val entityCode: String,
    val operationId: String,
    val operationType: String
)
