package fr.lantabex.pulsar.comm.bapi.services.context

/**
 * Context routes; paths in [routePaths].
 */
enum class ContextRoutes {
    CONTEXTS
}

/**
 * Context REST resource paths, in the form <spaceId>/<version>/<name>.
 */
val routePaths = mapOf(
    ContextRoutes.CONTEXTS to "context/v1/contexts"
)
