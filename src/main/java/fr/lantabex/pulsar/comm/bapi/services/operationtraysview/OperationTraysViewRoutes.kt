package fr.lantabex.pulsar.comm.bapi.services.operationtraysview

/**
 * Operation trays routes; paths from [getRouteTemplates].
 */
enum class OperationTraysViewRoutes {
    ORDER_LIST,
    VALIDATE_ORDER,
    REMOVE_ORDER,
    VALIDATOR_DETAILS,
    ORDER_DETAILS,
    RELAUNCH_ORDER
}
