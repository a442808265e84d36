package fr.lantabex.pulsar.comm.bapi.services.mediatools

/**
 * Media tools routes; paths from [getRouteTemplates].
 */
enum class MediaToolsRoutes {
    PHONE_REQUEST_NUMBER_CHECK,
    PHONE_REQUEST_IDENTITY_CHECK
}
