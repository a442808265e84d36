/*
 * Registers a context with the backend by posting a ContextBapi to the CONTEXTS route through the
 * inherited ApiFacade helpers, returning the response as a Single with no andCache step.
 */
package fr.lantabex.pulsar.comm.bapi.services.context

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.context.ContextBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

/**
 * Context API
 */
internal class ContextApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Context registration
     */
    fun postContext(context: ContextBapi): Single<Any> {
        return postResource<Any>(context, ContextRoutes.CONTEXTS)
    }
}
