package fr.lantabex.pulsar.comm.bapi.services.mediacontrol

/**
 * Media control routes; paths in [routePaths].
 */
enum class MediaControlRoutes {
    CONTROL_REQUEST
}

/**
 * Media control REST resource paths, in the form <spaceId>/<version>/<name>.
 */
val routePaths = mapOf(
    MediaControlRoutes.CONTROL_REQUEST to "mediaControl/v1/controlRequests"
)
