/*
 * Maps the two Meniga endpoints to path templates on the BAPI server, which UpcomingApi resolves.
 */
package fr.lantabex.pulsar.comm.meniga

import fr.lantabex.pulsar.comm.RouteServer
import fr.lantabex.pulsar.comm.RouteTemplate

/**
 * Meniga (personal finance) routes, served under the BAPI server.
 */
enum class MenigaRoutes {
    UPCOMINGS,
    CATEGORIES
}

/**
 * UPCOMINGS takes an account id in its %s, while CATEGORIES has no slot.
 */
val menigaRoutes: Map<Any, RouteTemplate> = mapOf(
    MenigaRoutes.UPCOMINGS to RouteTemplate(RouteServer.BAPI, "meniga/v1/accounts/%s/upcomings"),
    MenigaRoutes.CATEGORIES to RouteTemplate(RouteServer.BAPI, "meniga/v1/categories")
)
