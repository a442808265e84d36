package fr.lantabex.pulsar.comm

/**
 * Server a route belongs to. Each server has one base URL in [RouteResolver]: BAPI is
 * `<rsUrl><bapiPath>` ("/bapi"), WAPI is `<rsUrl><wapiPath>` ("/wapi/2.0").
 */
enum class RouteServer {
    BAPI,
    WAPI
}

/**
 * Where a route lives: its [server] and its [path] under that server's base URL. Each "%s" of
 * the path takes one argument of [RouteResolver.resolve], in order. A leading "/" is optional.
 *
 * A route set is a `Map<Any, RouteTemplate>` keyed by a route enum constant, e.g.
 * `mapOf(WapiRoutes.PROFILE to RouteTemplate(RouteServer.WAPI, "profil"))`, so that every set can
 * be joined with `+` into the configuration's routes.
 */
data class RouteTemplate(val server: RouteServer, val path: String)

/**
 * Builds full URLs from route keys.
 *
 * @param routes every known route (the `+` of all route sets), keyed by route enum constant.
 * @param baseUrls base URL of each server, e.g. BAPI -> "https://host/bapi" (with or without a
 * trailing "/").
 */
class RouteResolver(
    private val routes: Map<out Any, RouteTemplate>,
    private val baseUrls: Map<RouteServer, String>
) {

    /**
     * Returns the base URL of the route's server joined by one "/" to the route path, with each
     * "%s" filled by [args] in order. Throws IllegalArgumentException for an unknown route or a
     * server without a base URL.
     */
    fun resolve(route: Any, vararg args: String): String {
        val template = requireNotNull(routes[route]) { "No path for route $route" }
        val baseUrl = requireNotNull(baseUrls[template.server]) { "No base URL for ${template.server}" }
        return baseUrl.trimEnd('/') + "/" + template.path.trimStart('/').format(*args)
    }
}
