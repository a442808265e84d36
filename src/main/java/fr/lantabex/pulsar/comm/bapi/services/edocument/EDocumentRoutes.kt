package fr.lantabex.pulsar.comm.bapi.services.edocument

/**
 * e-Document routes; paths in [routePaths].
 */
enum class EDocumentRoutes {
    SUBSCRIPTION,
    ACTIVATION,
    DOCUMENTS
}

/**
 * e-Document REST resource paths, in the form <spaceId>/<version>/<name>.
 */
val routePaths = mapOf(
    EDocumentRoutes.SUBSCRIPTION to "edocument/v1/subscription",
    EDocumentRoutes.ACTIVATION to "edocument/v1/subscription/activation",
    EDocumentRoutes.DOCUMENTS to "edocument/v1/documents"
)
