/*
 * Wraps the operation trays view endpoints of the back end. Each method resolves a route through
 * router, passes a Gson TypeToken naming the response type to dataSource's getResource or
 * postResource, and returns the resulting Single. The tray list and an operation's validation are
 * wrapped with andCache under OperationTraysViewCacheKeys, while the detail read is not. The three
 * batch writes turn each OperationTraysViewOperationId into an OperationIdBapi inside nested batch
 * and characteristics wrappers. After a successful post, they invalidate every cached entry whose
 * key is an OperationTraysViewCacheKeys.
 */
package fr.lantabex.pulsar.comm.bapi.services.operationtraysview

import com.google.gson.reflect.TypeToken
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.CreateOperationsRelaunchOperationBatchV1ResponseBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.CreateOperationsRemoveOperationBatchV1ResponseBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.CreateOperationsValidateOperationBatchV1ResponseBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationIdBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationTraysViewOperationId
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationTraysViewValidationParameters
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.OperationValidationsV1ResponseBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationTraysViewByDecisionOperationTrayViewIdV1ResponseItemBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationTraysViewParameters
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ReadDecisionOperationTraysViewSearchByUserV1ResponseBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.RelaunchOperationBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.RelaunchOperationBatchBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.RelaunchOperationBatchCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.RelaunchOperationCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.RemoveOperationBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.RemoveOperationBatchBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.RemoveOperationBatchCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.RemoveOperationCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ValidateOperationBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ValidateOperationBatchBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ValidateOperationBatchCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.operationtraysview.ValidateOperationCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.OperationTraysViewCacheKeys.OperationsValidation
import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.OperationTraysViewCacheKeys.OrderList
import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.OperationTraysViewRoutes.ORDER_DETAILS
import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.OperationTraysViewRoutes.ORDER_LIST
import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.OperationTraysViewRoutes.RELAUNCH_ORDER
import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.OperationTraysViewRoutes.REMOVE_ORDER
import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.OperationTraysViewRoutes.VALIDATE_ORDER
import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.OperationTraysViewRoutes.VALIDATOR_DETAILS
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

/**
 * Takes the data source as bapiDataSource and hands it to ApiFacade. The methods below reach it,
 * the router and the cache manager through the inherited dataSource, router and cacheManager
 * members.
 */
class OperationTraysViewApi(cacheManager: CacheManager,
                            router: RouteResolver,
                            bapiDataSource: BAPIDataSource) : ApiFacade<HalResource>(
        cacheManager, router, bapiDataSource) {

    /**
     * Récupérer une liste de decisionOperationTraysView
     */
    fun getDecisionOperationTraysViews(parameters: ReadDecisionOperationTraysViewParameters): Single<ReadDecisionOperationTraysViewSearchByUserV1ResponseBapi> {
        // The parameters object is turned into pairs once, and that same list is both sent and
        // logged, so the log shows exactly the pairs that go out.
        val params = parameters.toList()
        val single = dataSource.getResource(
                router.resolve(ORDER_LIST),
                object : TypeToken<ReadDecisionOperationTraysViewSearchByUserV1ResponseBapi>() {},
                params,
                emptyList())
        // This log line runs each time the method is called, before anything subscribes to the
        // returned Single.
        Timber.d("Get resource for uri $ORDER_LIST with params $params. Return type is "
                + object : TypeToken<Any>() {}.type)
        // Wrapped with andCache under an OrderList key built from the same parameters. Because
        // OrderList is a data class, two calls with equal parameter objects produce equal keys,
        // and any successful validate, remove or relaunch targets this key for invalidation.
        return single
                .andCache(OrderList(parameters))
    }

    /**
     * Récupérer un decisionOperationTraysView par son identifiant
     */
    fun getOperationDetails(operationId: String): Single<ReadDecisionOperationTraysViewByDecisionOperationTrayViewIdV1ResponseItemBapi> {
        // The detail read needs no extra pairs. The operation id travels only through the %s slot
        // of the ORDER_DETAILS template.
        val params = emptyList<Pair<String, String>>()
        val single = dataSource.getResource(
                router.resolve(ORDER_DETAILS, operationId),
                object : TypeToken<ReadDecisionOperationTraysViewByDecisionOperationTrayViewIdV1ResponseItemBapi>() {},
                params,
                emptyList())
        Timber.d("Get resource for uri $ORDER_DETAILS with params $params. Return type is "
                + object : TypeToken<Any>() {}.type)
        // Unlike the list and validation reads, this result is not passed through andCache, so the
        // invalidation done by the writes has nothing here to clear.
        return single
    }

    /**
     * Récupérer la validation d'une opération
     */
    fun getOperationsValidation(parameters: OperationTraysViewValidationParameters)
            : Single<OperationValidationsV1ResponseBapi> {
        // Rejects an id without at least two hyphens. Because matches requires the whole string to
        // fit, "a-b-c" passes and "abc-1" fails. The IllegalArgumentException is thrown directly
        // from this call, before any Single exists, so callers cannot catch it with an Rx error
        // handler.
        val technicalIdString = parameters.technicalIdString
                .takeIf { it.matches(Regex(".*-.*-.*")) }
                ?: throw IllegalArgumentException("OperationId is requiered")
        val params = parameters.toList().toList()
        // The checked id fills the %s slot of VALIDATOR_DETAILS, while the pairs from the
        // parameters object go in the list argument.
        val single = dataSource.getResource(
                router.resolve(VALIDATOR_DETAILS, technicalIdString),
                object : TypeToken<OperationValidationsV1ResponseBapi>() {},
                params,
                emptyList())
        Timber.d("Get resource for uri $VALIDATOR_DETAILS with params $params. Return type is "
                + object : TypeToken<Any>() {}.type)
        // Keyed on the whole parameters object, not on the checked id string alone.
        return single
                .andCache(
                        OperationsValidation(parameters))
    }

    /**
     * Valider un list de decisionOperation
     */
    fun postValidateOperation(input: List<OperationTraysViewOperationId>, force: Boolean): Single<CreateOperationsValidateOperationBatchV1ResponseBapi> =
            dataSource.postResource(
                    router.resolve(VALIDATE_ORDER),
                    object : TypeToken<CreateOperationsValidateOperationBatchV1ResponseBapi>() {},
                    ValidateOperationBatchBapi(
                            characteristics = ValidateOperationBatchCharacteristicsBapi(
                                    operations = input.map {
                                        // Each input id becomes one batch entry carrying the same
                                        // force flag. For two ids and force = true, the body holds
                                        // two operations, both forced. An empty input list still
                                        // posts, with an empty operations list.
                                        ValidateOperationBapi(
                                                characteristics = ValidateOperationCharacteristicsBapi(
                                                        OperationIdBapi(
                                                                entityCode = it.entityCode,
                                                                operationId = it.operationId,
                                                                operationType = it.operationType
                                                        ),
                                                        force
                                                )
                                        )
                                    }
                            )
                    ),
                    emptyList(),
                    emptyList()
            ).doOnSuccess {
                // Runs only after the post succeeds. The predicate matches every
                // OperationTraysViewCacheKeys, so both OrderList and OperationsValidation entries
                // are invalidated whatever their parameters. A failed post never reaches this
                // call.
                cacheManager.invalidate { it is OperationTraysViewCacheKeys }
            }

    /**
     * Supprimer un list de decisionOperation
     */
    fun postRemoveOperation(input: List<OperationTraysViewOperationId>, force: Boolean): Single<CreateOperationsRemoveOperationBatchV1ResponseBapi> =
            dataSource.postResource(
                    router.resolve(REMOVE_ORDER),
                    object : TypeToken<CreateOperationsRemoveOperationBatchV1ResponseBapi>() {},
                    RemoveOperationBatchBapi(
                            characteristics = RemoveOperationBatchCharacteristicsBapi(
                                    operations = input.map {
                                        // Built like the validate batch: one entry per input id,
                                        // each with the same force flag, and an empty input sends
                                        // an empty operations list.
                                        RemoveOperationBapi(
                                                characteristics = RemoveOperationCharacteristicsBapi(
                                                        OperationIdBapi(
                                                                entityCode = it.entityCode,
                                                                operationId = it.operationId,
                                                                operationType = it.operationType
                                                        ),
                                                        force
                                                )
                                        )
                                    }
                            )
                    ),
                    emptyList(),
                    emptyList()
            ).doOnSuccess {
                // Same invalidation as after a validate, and likewise skipped when the post fails.
                cacheManager.invalidate { it is OperationTraysViewCacheKeys }
            }

    /**
     * Relancer une liste de decisionOperation
     */
    fun postRelaunchOperation(input: List<OperationTraysViewOperationId>): Single<CreateOperationsRelaunchOperationBatchV1ResponseBapi> =
            dataSource.postResource(
                    router.resolve(RELAUNCH_ORDER),
                    object : TypeToken<CreateOperationsRelaunchOperationBatchV1ResponseBapi>() {},
                    RelaunchOperationBatchBapi(
                            characteristics = RelaunchOperationBatchCharacteristicsBapi(
                                    operations = input.map {
                                        // Relaunch entries carry only the operation id and no
                                        // force flag, so this method takes no force parameter.
                                        RelaunchOperationBapi(
                                                characteristics = RelaunchOperationCharacteristicsBapi(
                                                        operationId = OperationIdBapi(
                                                                entityCode = it.entityCode,
                                                                operationId = it.operationId,
                                                                operationType = it.operationType
                                                        )
                                                )
                                        )
                                    }
                            )
                    ),
                    emptyList(),
                    emptyList()
            ).doOnSuccess {
                // A successful relaunch targets list and validation entries made before it, just
                // as the other two writes do.
                cacheManager.invalidate { it is OperationTraysViewCacheKeys }
            }
}
