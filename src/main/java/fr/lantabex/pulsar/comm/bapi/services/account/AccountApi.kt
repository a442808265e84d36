package fr.lantabex.pulsar.comm.bapi.services.account

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.paylib.PtoPAccountEligibilityBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

/**
 * The user's accounts as the account service lists them for a given purpose.
 */
class AccountApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /** The accounts that can receive pay-to-pay transfers. */
    fun getPtoPAdhesionEligibility(): Single<PtoPAccountEligibilityBapi> = getResource(AccountRoutes.PTOP_ELIGIBILITY)
}

/**
 * Account routes; paths in [routePaths].
 */
enum class AccountRoutes { PTOP_ELIGIBILITY }

val routePaths = mapOf(AccountRoutes.PTOP_ELIGIBILITY to "account/v1/accounts/ptopAdhesionEligibility")
