/*
 * Cache keys for the operation trays view reads. Sharing this parent type lets a write invalidate
 * all of them with one is-check, and data-class equality makes two keys equal when their
 * parameters are equal.
 */
package fr.lantabex.pulsar.comm.bapi.services.operationtraysview

import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationTraysViewValidationParameters
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationTraysViewParameters
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

interface OperationTraysViewCacheKeys: CachedResourceKey {

    data class OrderList(val parameters: ReadDecisionOperationTraysViewParameters) : OperationTraysViewCacheKeys
    data class OperationsValidation(val parameter: OperationTraysViewValidationParameters) : OperationTraysViewCacheKeys
}
