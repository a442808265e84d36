package fr.lantabex.pulsar.comm.cache

import io.reactivex.rxjava3.core.Single
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * In-memory cache of server answers, keyed by [CachedResourceKey]. Only successful answers are
 * kept; they stay until invalidated.
 */
class CacheManager {

    private val entries = ConcurrentHashMap<CachedResourceKey, Any>()
    private val callBacks = CopyOnWriteArrayList<CacheCallBack>()

    /**
     * On each subscription, emits the value kept under [key], or subscribes to [source] and keeps
     * its value.
     */
    fun <R : Any> cache(key: CachedResourceKey, source: Single<R>): Single<R> = Single.defer {
        @Suppress("UNCHECKED_CAST")
        val cached = entries[key] as R?
        cached?.let { Single.just(it) } ?: source.doOnSuccess { entries[key] = it }
    }

    fun invalidate(key: CachedResourceKey) {
        invalidate { it == key }
    }

    /** Drops every key matching [predicate]. */
    fun invalidate(predicate: (CachedResourceKey) -> Boolean) {
        entries.keys.filter(predicate).forEach { key ->
            entries.remove(key)
            callBacks.forEach { it.onCacheInvalidate(key) }
        }
    }

    fun registerCallBack(callBack: CacheCallBack) {
        callBacks.add(callBack)
    }
}
