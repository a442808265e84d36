package fr.lantabex.pulsar.comm.promo

import fr.lantabex.pulsar.comm.RouteTemplate

/**
 * Promotion routes: none is called by the app.
 */
val promoRoutes: Map<Any, RouteTemplate> = emptyMap()
