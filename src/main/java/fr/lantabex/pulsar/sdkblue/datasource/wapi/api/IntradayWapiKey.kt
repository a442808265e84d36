/*
 * Cache keys for the intraday facade; because they are data classes, requests with equal filter
 * values in the same order map to equal keys.
 */
package fr.lantabex.pulsar.sdkblue.datasource.wapi.api

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

sealed interface IntradayWapiKey : CachedResourceKey {
    data class Synthesis(
        val accountsFilter: List<String>
    ) : IntradayWapiKey

    data class Operations(
        val statusFilter: String,
        val operationTypesFilter: List<String>,
        val accountsFilter: List<String>
    ) : IntradayWapiKey
}
