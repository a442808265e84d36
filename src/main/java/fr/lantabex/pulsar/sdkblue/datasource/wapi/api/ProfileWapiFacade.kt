/*
 * Fetches the user profile from the PROFILE route with no parameters, logs the request, and passes
 * it through andCache. It uses ProfileKey, which takes no arguments, so every call shares one
 * cache key.
 */
package fr.lantabex.pulsar.sdkblue.datasource.wapi.api

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.typeRef
import fr.lantabex.pulsar.sdkblue.configuration.WapiRoutes
import fr.lantabex.pulsar.sdkblue.datasource.wapi.WapiDataSource
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.profile.ProfileKey
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.profile.ProfileWapi

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class ProfileWapiFacade(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: WapiDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getProfile(): Single<ProfileWapi> {
        val route = WapiRoutes.PROFILE
        // The explicit type is needed because emptyList() cannot infer its element type from the
        // log line alone.
        val params: List<Pair<String, String>> = emptyList()
        val single = dataSource.getResource(router.resolve(route), typeRef<ProfileWapi>(), params, emptyList())
        // The log line only describes the request and does not affect the result.
        Timber.d("Get resource for uri $route with params $params. Return type is ${typeRef<ProfileWapi>().type}")
        return andCache(single, ProfileKey)
    }
}
