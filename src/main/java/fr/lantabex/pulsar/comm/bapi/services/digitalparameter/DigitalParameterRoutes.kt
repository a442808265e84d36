package fr.lantabex.pulsar.comm.bapi.services.digitalparameter

/**
 * Digital parameters routes; paths in [routePaths]. PARAMETERS answers the server's module flags:
 * `{"modules": {"<moduleId>": {"features": {"FLAG": true}, "params": {"KEY": "value"}}}}`.
 */
enum class DigitalParameterRoutes {
    PARAMETERS
}

/**
 * Digital parameters REST resource paths, in the form <spaceId>/<version>/<name>.
 */
val routePaths = mapOf(
    DigitalParameterRoutes.PARAMETERS to "digitalParameters/v1/parameters"
)
