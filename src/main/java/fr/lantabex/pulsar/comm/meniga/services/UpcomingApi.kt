/*
 * Fetches Meniga data by calling dataSource.getResource directly with a list of query parameters
 * and an empty fourth list. Each call resolves a MenigaRoutes template and parses the body into
 * the type named by typeRef, and neither call goes through the cache manager.
 */
package fr.lantabex.pulsar.comm.meniga.services

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.MenigaRoutes
import fr.lantabex.pulsar.comm.meniga.model.category.CategoriesMeniga
import fr.lantabex.pulsar.comm.meniga.model.upcoming.UpcomingsMeniga
import fr.lantabex.pulsar.comm.typeRef
import io.reactivex.rxjava3.core.Single

/**
 * Upcoming transactions of an account, by page, and the categories they fall in.
 */
class UpcomingApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * The account id fills the route's slot. page, size and isPro go as text query parameters; for
     * example, page 0, size 20 and isPro false give page=0, size=20, isPro=false.
     */
    fun getUpcomings(accountId: String, page: Int, size: Int, isPro: Boolean): Single<UpcomingsMeniga> =
        dataSource.getResource(
            router.resolve(MenigaRoutes.UPCOMINGS, accountId),
            typeRef<UpcomingsMeniga>(),
            listOf("page" to page.toString(), "size" to size.toString(), "isPro" to isPro.toString()),
            emptyList()
        )

    /**
     * isPro is the only query parameter, and the route has no slot.
     */
    fun getCategories(isPro: Boolean): Single<CategoriesMeniga> =
        dataSource.getResource(
            router.resolve(MenigaRoutes.CATEGORIES),
            typeRef<CategoriesMeniga>(),
            listOf("isPro" to isPro.toString()),
            emptyList()
        )
}
