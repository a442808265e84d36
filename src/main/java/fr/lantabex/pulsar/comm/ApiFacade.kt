package fr.lantabex.pulsar.comm

import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.cache.CachedResourceKey
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Base of the server facades: resolves routes with [router], calls [dataSource] and caches answers
 * in [cacheManager]. The shortcuts below send no query parameter and no header; a facade that needs
 * some calls [dataSource] itself. [T] is the facades' resource type.
 */
abstract class ApiFacade<T>(
    val cacheManager: CacheManager,
    val router: RouteResolver,
    val dataSource: RestDataSource
) {

    inline fun <reified R : Any> getResource(route: Any, vararg args: String): Single<R> =
        dataSource.getResource(router.resolve(route, *args), typeRef<R>(), emptyList(), emptyList())

    inline fun <reified R : Any> postResource(body: Any, route: Any, vararg args: String): Single<R> =
        dataSource.postResource(router.resolve(route, *args), typeRef<R>(), body, emptyList(), emptyList())

    fun postResourceWithoutResult(body: Any, route: Any, vararg args: String): Single<Unit> =
        dataSource.postResource(router.resolve(route, *args), typeRef<Unit>(), body, emptyList(), emptyList())

    fun putResource(body: Any, route: Any, vararg args: String): Single<Unit> =
        dataSource.putResource(router.resolve(route, *args), typeRef<Unit>(), body, emptyList(), emptyList())

    fun deleteResource(route: Any, vararg args: String): Single<Unit> =
        dataSource.deleteResource(router.resolve(route, *args), typeRef<Unit>(), emptyList(), emptyList())

    /** Answers from the cache under [key] when present, else runs [single] and keeps its value. */
    protected fun <R : Any> andCache(single: Single<R>, key: CachedResourceKey): Single<R> =
        cacheManager.cache(key, single)

    @JvmName("andCacheReceiver")
    protected fun <R : Any> Single<R>.andCache(key: CachedResourceKey): Single<R> =
        andCache(this, key)

    /** Drops [key] from the cache once this completes. */
    protected fun Completable.andClearCache(key: CachedResourceKey): Completable =
        doOnComplete { cacheManager.invalidate(key) }
}
