/*
 * Maps the WAPI resource for cardless withdrawal codes onto Rx calls through ApiFacade. getTokens
 * decodes the list into SmartWithdrawalTokensWapi, createToken posts an amount, and cancelToken
 * deletes one code by id. Every field of the answer types is nullable with a null default, and
 * SmartWithdrawalUseCase supplies the defaults.
 */
package fr.lantabex.pulsar.smartwithdrawal.datasource

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkblue.configuration.WapiRoutes
import fr.lantabex.pulsar.sdkblue.datasource.wapi.WapiDataSource
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/** The WAPI answer listing the pending cardless withdrawal codes. */
data class SmartWithdrawalTokensWapi(
    val maxTokens: Int? = null,
    val remainingAllowance: Int? = null,
    val tokens: List<SmartWithdrawalTokenWapi>? = null
)

/**
 * One code as WAPI sends it; any of its fields may be missing from the answer.
 */
data class SmartWithdrawalTokenWapi(
    val id: String? = null,
    val amount: Int? = null,
    val accountLabel: String? = null,
    val code: String? = null,
    val expiryDate: String? = null,
    val expired: Boolean? = null
)

/**
 * The cyber WAPI "retraits-sans-carte" resource: list, creation and cancellation of codes.
 */
class SmartWithdrawalWapiFacade(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: WapiDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getTokens(): Single<SmartWithdrawalTokensWapi> = getResource(WapiRoutes.SMART_WITHDRAWAL_TOKENS)

    /**
     * The request body holds the single field amount. The answer is dropped, so callers learn only
     * whether the call succeeded or failed.
     */
    fun createToken(amount: Int): Completable =
        postResourceWithoutResult(mapOf("amount" to amount), WapiRoutes.SMART_WITHDRAWAL_TOKENS).ignoreElement()

    /**
     * The id selects the code under SMART_WITHDRAWAL_TOKEN, and the deletion's answer is dropped
     * in the same way.
     */
    fun cancelToken(id: String): Completable = deleteResource(WapiRoutes.SMART_WITHDRAWAL_TOKEN, id).ignoreElement()
}
