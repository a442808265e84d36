/*
 * Fetches account and loan synthesis views from the backend and caches each one under a key built
 * from the requested id. Each method passes its id to the inherited getResource with a route whose
 * path template has one %s slot. It then chains andCache with an AccountView or LoanView key.
 */
package fr.lantabex.pulsar.comm.bapi.services.contractsynthesis

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.cache.AccountView
import fr.lantabex.pulsar.comm.meniga.cache.LoanView
import io.reactivex.rxjava3.core.Single

/**
 * Contract synthesis API
 */
internal class ContractSynthesisApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Get account synthesis view
     */
    fun getAccountSynthesisView(accountSynthesisViewId: String): Single<Any> {
        val singleResource = getResource<Any>(ContractSynthesisRoutes.ACCOUNT_SYNTHESIS_VIEW, accountSynthesisViewId)
        // The key reuses the id that went into the path, so each account view gets its own cache
        // entry.
        return singleResource.andCache(AccountView(accountSynthesisViewId))
    }

    /**
     * Get loan synthesis view
     */
    fun getLoanSynthesisView(coreId: String): Single<Any> {
        val singleResource = getResource<Any>(ContractSynthesisRoutes.LOAN_SYNTHESIS_VIEW, coreId)
        return singleResource.andCache(LoanView(coreId))
    }
}
