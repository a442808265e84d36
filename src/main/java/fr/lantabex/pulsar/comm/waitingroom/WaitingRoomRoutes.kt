package fr.lantabex.pulsar.comm.waitingroom

import fr.lantabex.pulsar.comm.RouteTemplate

/**
 * Waiting room routes: none is called by the app.
 */
val waitingRoomRoutes: Map<Any, RouteTemplate> = emptyMap()
