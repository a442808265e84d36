/*
 * Reads the user's subscription requests from the WAPI and cancels one, through the routing and
 * caching of the ApiFacade base class. The answer parses into the nullable data classes here, and
 * the use case turns them into non-null entries.
 */
package fr.lantabex.pulsar.subscriptionmanagement.datasource

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkblue.configuration.WapiRoutes
import fr.lantabex.pulsar.sdkblue.datasource.wapi.WapiDataSource
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/** The WAPI list of the user's subscription requests. */
data class MyRequestsWapi(val items: List<MyRequestWapi>? = null)

/**
 * Every field is nullable with a null default, so a field missing from the answer reads as null
 * instead of failing.
 */
data class MyRequestWapi(
    val id: String? = null,
    val label: String? = null,
    val status: String? = null,
    val date: String? = null,
    val productType: String? = null,
    val homeLoanFolderId: String? = null
)

/**
 * The WAPI "demandes" resource: the user's requests, and the cancellation of one.
 */
class MyRequestsWapiFacade(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: WapiDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getMyRequests(): Single<MyRequestsWapi> = getResource(WapiRoutes.MY_REQUESTS)

    /**
     * ignoreElement drops whatever the delete returns, so callers see only completion or error.
     */
    fun cancelMyRequest(id: String): Completable = deleteResource(WapiRoutes.MY_REQUEST, id).ignoreElement()
}
