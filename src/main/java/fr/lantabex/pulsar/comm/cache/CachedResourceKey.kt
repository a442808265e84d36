package fr.lantabex.pulsar.comm.cache

/**
 * Marks a key of [CacheManager]. Keys are compared with equals, so data classes and objects fit.
 */
interface CachedResourceKey
