package fr.lantabex.pulsar.comm.bapi.services.fundingprofessional

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.fundingprofessional.FundingAllocationBapi
import fr.lantabex.pulsar.comm.bapi.model.fundingprofessional.FundingProfessionalOperationsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

/**
 * Professional funding API: the funding operations (requests) of the user and the funding
 * allocation offered to them. Neither is cached: a request's status changes outside the app.
 */
class FundingProfessionalApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getFundingProfessionalOperations(): Single<FundingProfessionalOperationsBapi> =
        getResource(FundingProfessionalRoutes.OPERATIONS)

    fun getFundingAllocation(): Single<FundingAllocationBapi> =
        getResource(FundingProfessionalRoutes.ALLOCATION)
}
