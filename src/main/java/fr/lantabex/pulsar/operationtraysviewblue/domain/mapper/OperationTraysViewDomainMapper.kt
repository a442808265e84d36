/*
 * Converts operation identifiers both ways between the communication-layer types and the domain
 * technical id, carrying entity code, operation id and operation type in that order.
 */
package fr.lantabex.pulsar.operationtraysviewblue.domain.mapper

import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationIdBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationTraysViewOperationId
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewTechnicalId

fun OperationTraysViewTechnicalId?.toOperationId(): OperationTraysViewOperationId {
    // A null receiver throws IllegalStateException, so no default id is ever produced.
    val technicalId = this ?: error("Fail to parse operation")
    return OperationTraysViewOperationId(
        technicalId.entityCode,
        technicalId.operationId,
        technicalId.operationType
    )
}

fun OperationIdBapi?.toTechnicalId(): OperationTraysViewTechnicalId {
    val operationIdBapi = this ?: error("Fail to parse operation")
    return OperationTraysViewTechnicalId(
        operationIdBapi.entityCode.orEmpty(),
        operationIdBapi.operationId.orEmpty(),
        operationIdBapi.operationType.orEmpty()
    )
}
