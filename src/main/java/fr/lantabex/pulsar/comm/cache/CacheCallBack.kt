package fr.lantabex.pulsar.comm.cache

/**
 * Told of every key that [CacheManager] drops.
 */
interface CacheCallBack {
    fun onCacheInvalidate(key: CachedResourceKey)
}
