package fr.lantabex.pulsar.comm.meniga

import fr.lantabex.pulsar.comm.RouteTemplate

/**
 * Meniga routes: none is called by the app yet.
 */
val menigaRoutes: Map<Any, RouteTemplate> = emptyMap()
