package fr.lantabex.pulsar.comm.bapi.services.contract

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.contract.AugmentedSynthesisViewsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.cache.CachedResourceKey
import fr.lantabex.pulsar.comm.typeRef
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Contracts of the user: the synthesis (cached per filter), its refresh and the removal of
 * contracts. Query parameters: "userPfmRefs" (comma-joined, left out when empty) and
 * "advancedBanking" ("true"/"false").
 */
class ContractApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Synthesis of the contracts, limited to [userPfmRefs] when not empty.
     */
    fun getAugmentedSynthesisViews(
        userPfmRefs: List<String> = emptyList(),
        advancedBanking: Boolean = false
    ): Single<AugmentedSynthesisViewsBapi> {
        val params = listOfNotNull(
            userPfmRefs.takeIf { it.isNotEmpty() }?.let { "userPfmRefs" to it.joinToString(",") },
            "advancedBanking" to advancedBanking.toString()
        )
        val single = dataSource.getResource(
            router.resolve(ContractRoutes.SYNTHESIS),
            typeRef<AugmentedSynthesisViewsBapi>(),
            params,
            emptyList()
        )
        return single.andCache(ContractKey(userPfmRefs, advancedBanking))
    }

    /**
     * Synthesis of all contracts, read again from the server.
     */
    fun reloadSynthesis(advancedBanking: Boolean): Single<AugmentedSynthesisViewsBapi> =
        Single.defer {
            clearContracts()
            getAugmentedSynthesisViews(emptyList(), advancedBanking)
        }

    /**
     * Forgets every cached synthesis.
     */
    fun clearContracts() {
        cacheManager.invalidate { it is ContractKey }
    }

    /**
     * Asks the server to refresh one account, then forgets the cached syntheses.
     */
    fun updateAccount(accountIdentifier: String): Completable =
        postResourceWithoutResult("", ContractRoutes.UPDATE_CONTRACT, accountIdentifier)
            .ignoreElement()
            .doOnComplete { clearContracts() }

    /**
     * [updateAccount] for a contract known by its numeric PFM reference.
     */
    fun updateContract(userPfmRef: Int): Completable = updateAccount(userPfmRef.toString())

    /**
     * Removes the contracts [userPfmRefs], then forgets the cached syntheses.
     */
    fun deleteContracts(userPfmRefs: List<String>): Completable =
        dataSource.deleteResource(
            router.resolve(ContractRoutes.DELETE_CONTRACTS),
            typeRef<Unit>(),
            listOf("userPfmRefs" to userPfmRefs.joinToString(",")),
            emptyList()
        ).ignoreElement().doOnComplete { clearContracts() }

    /**
     * Cache key of one synthesis filter.
     */
    private data class ContractKey(val userPfmRefs: List<String>, val advancedBanking: Boolean) : CachedResourceKey
}
