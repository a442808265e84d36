package fr.lantabex.pulsar.comm.bapi.services.customersubscription

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the customer subscription answers.
 */
enum class CustomerSubscriptionResourceKey : CachedResourceKey {
    USER_FEATURES
}
