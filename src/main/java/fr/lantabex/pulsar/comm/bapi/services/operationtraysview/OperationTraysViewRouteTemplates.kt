/*
 * Maps each OperationTraysViewRoutes key to an absolute path template. Java sees these functions
 * as OperationTraysViewRoutesKt.
 */
@file:JvmName("OperationTraysViewRoutesKt")

package fr.lantabex.pulsar.comm.bapi.services.operationtraysview

/**
 * ORDER_DETAILS and VALIDATOR_DETAILS hold a %s slot, matching the calls that pass an id to
 * router.resolve. The other four templates take no argument.
 */
private val routeTemplates = hashMapOf(
        OperationTraysViewRoutes.ORDER_LIST to "/operation/v1/decisionOperationTraysView/search/byUser",
        OperationTraysViewRoutes.VALIDATE_ORDER to "/operation/v1/operations/validateOperationBatch",
        OperationTraysViewRoutes.REMOVE_ORDER to "/operation/v1/operations/removeOperationBatch",
        OperationTraysViewRoutes.VALIDATOR_DETAILS to "/operation/v1/operations/%s/validation",
        OperationTraysViewRoutes.ORDER_DETAILS to "/operation/v1/decisionOperationTraysView/%s",
    OperationTraysViewRoutes.RELAUNCH_ORDER to "/operation/v1/operations/relaunchDecisionOperationBatch"
)

fun getRouteTemplates(): Map<OperationTraysViewRoutes, String> = routeTemplates
