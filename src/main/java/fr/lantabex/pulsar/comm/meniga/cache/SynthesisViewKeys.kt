package fr.lantabex.pulsar.comm.meniga.cache

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache key of one account synthesis view.
 */
data class AccountView(val accountSynthesisViewId: String) : CachedResourceKey

/**
 * Cache key of one loan synthesis view.
 */
data class LoanView(val coreId: String) : CachedResourceKey
