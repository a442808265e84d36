package fr.lantabex.pulsar.sdkblue.datasource.wapi.api

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache key of the bank files waiting for signature.
 */
object SignaturesKey : CachedResourceKey
