package fr.lantabex.pulsar.comm.bapi.services.lifeinsurance

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

/**
 * Whether a person may pay into a life insurance contract, with the contracts concerned.
 */
data class LifeInsuranceEligibilityBapi(val eligible: Boolean = false, val contractIds: List<String>? = null)

/**
 * The life insurance service: eligibility of a person to recurring payments.
 */
class LifeInsuranceApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getLifeInsuranceRequestEligibility(personEntityCode: String, personId: String): Single<LifeInsuranceEligibilityBapi> =
        getResource(LifeInsuranceRoutes.ELIGIBILITY, personEntityCode, personId)
}

enum class LifeInsuranceRoutes { ELIGIBILITY }

val routePaths = mapOf(LifeInsuranceRoutes.ELIGIBILITY to "lifeInsurance/v1/persons/%s-%s/requestEligibility")
