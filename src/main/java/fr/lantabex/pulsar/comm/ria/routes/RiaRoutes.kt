package fr.lantabex.pulsar.comm.ria.routes

import fr.lantabex.pulsar.comm.RouteTemplate

/**
 * RIA routes: none is called by the app.
 */
val riaRoutes: Map<Any, RouteTemplate> = emptyMap()
