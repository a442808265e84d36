/*
 * Maps each insurance action to one InsuranceRoutes entry: reads go through getResource, and posts
 * send a model and get the server's answer back as that same type. The partner session is ended
 * through deleteResource.
 */
package fr.lantabex.pulsar.comm.bapi.services.insurance

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.insurance.InsuranceContextBapi
import fr.lantabex.pulsar.comm.bapi.model.insurance.InsuranceContractsBapi
import fr.lantabex.pulsar.comm.bapi.model.insurance.InsuranceOffersBapi
import fr.lantabex.pulsar.comm.bapi.model.insurance.InsuranceReroutingTokenBapi
import fr.lantabex.pulsar.comm.bapi.model.insurance.InsuranceTrackingBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

/**
 * Insurances of the user: contracts, simulations (offers), partner flow contexts, rerouting
 * tokens towards partners, request tracking and the end of the partner session.
 */
class InsuranceApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getContracts(): Single<InsuranceContractsBapi> = getResource(InsuranceRoutes.CONTRACTS)

    /**
     * The returned Single carries the server's answer as an InsuranceContextBapi, which may differ
     * from the context that was sent.
     */
    fun postContext(context: InsuranceContextBapi): Single<InsuranceContextBapi> =
        postResource(context, InsuranceRoutes.CONTEXTS)

    fun getOffers(): Single<InsuranceOffersBapi> = getResource(InsuranceRoutes.OFFERS)

    fun postReroutingToken(request: InsuranceReroutingTokenBapi): Single<InsuranceReroutingTokenBapi> =
        postResource(request, InsuranceRoutes.REROUTING_TOKENS)

    /**
     * Fills the two %s of insurance/v1/banks/%s/trackings/%s in order, bankId first and trackingId
     * second.
     */
    fun getTracking(bankId: String, trackingId: String): Single<InsuranceTrackingBapi> =
        getResource(InsuranceRoutes.TRACKING, bankId, trackingId)

    /**
     * Keeps the Single instead of turning it into a Completable, so callers get Unit when the
     * delete succeeds.
     */
    fun deleteSession(): Single<Unit> = deleteResource(InsuranceRoutes.SESSION)
}
