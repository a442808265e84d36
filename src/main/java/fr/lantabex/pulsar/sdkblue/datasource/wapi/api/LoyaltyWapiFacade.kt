/*
 * Posts a redirection token request to the OUTSIDE_GROUP route and returns only the token string
 * from the response.
 */
package fr.lantabex.pulsar.sdkblue.datasource.wapi.api

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.typeRef
import fr.lantabex.pulsar.sdkblue.configuration.WapiRoutes
import fr.lantabex.pulsar.sdkblue.datasource.wapi.WapiDataSource
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.jetonreroutage.SJROutsideGroupTokenResponseWapi
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.jetonreroutage.SJROutsideGroupTokenWapi

import io.reactivex.rxjava3.core.Single

class LoyaltyWapiFacade(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: WapiDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun postSJROustsideGroupToken(jetonReroutage: SJROutsideGroupTokenWapi): Single<String> {
        val single = dataSource.post(
            router.resolve(WapiRoutes.OUTSIDE_GROUP),
            typeRef<SJROutsideGroupTokenResponseWapi>(),
            jetonReroutage,
            emptyList(),
            emptyList()
        ).map { it.jeton ?: "" }
        // Unlike the GET facades, this result is not passed through andCache.
        return single
    }
}
