package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.profile

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache key of the profile; there is one profile per session, hence a single key.
 */
object ProfileKey : CachedResourceKey
