/*
 * Maps each insurance call's answer into the module's entities. Lists come back empty when the
 * answer has no items, and missing text fields become empty strings. The context and
 * rerouting-token calls return a copy of the entity they were given, with the fields the bank
 * filled in. The tracking call checks its ids itself before making any request.
 */
package fr.lantabex.pulsar.insurancesblue.domain.repository

import fr.lantabex.pulsar.comm.bapi.model.insurance.InsuranceContextBapi
import fr.lantabex.pulsar.comm.bapi.model.insurance.InsuranceReroutingTokenBapi
import fr.lantabex.pulsar.comm.bapi.services.insurance.InsuranceApi
import fr.lantabex.pulsar.insurancesblue.domain.model.ContextEntity
import fr.lantabex.pulsar.insurancesblue.domain.model.JetonReroutageEntity
import fr.lantabex.pulsar.insurancesblue.domain.model.OfferEntity
import fr.lantabex.pulsar.insurancesblue.domain.model.TrackingEntity
import fr.lantabex.pulsar.insurancessdk.domain.model.InsuranceEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The bank's insurance routes, read into the module's entities.
 */
class InsurancesBapiRepository(private val api: InsuranceApi) {

    /**
     * An answer with no items gives an empty list, not an error.
     */
    fun fetchInsurances(): Single<List<InsuranceEntity>> =
        api.getContracts().map { contracts -> contracts.items.orEmpty().map(::InsuranceEntity) }

    /**
     * Registers the context; the answer carries the id the bank gave it.
     */
    fun sendContext(contextEntity: ContextEntity): Single<ContextEntity> =
        api.postContext(InsuranceContextBapi(null, contextEntity.agencyCode, contextEntity.pegaType, contextEntity.operation))
            .map { contextEntity.copy(id = it.id) }

    /**
     * The id, label and date become empty strings when missing. contextId and pegaType stay null,
     * so an offer without a context can be told apart.
     */
    fun fetchOffers(): Single<List<OfferEntity>> = api.getOffers().map { offers ->
        offers.items.orEmpty().map { OfferEntity(it.id.orEmpty(), it.label.orEmpty(), it.date.orEmpty(), it.contextId, it.pegaType) }
    }

    /**
     * The token granted for the request, with the partner's address.
     */
    fun submitReroutingToken(jetonReroutageEntity: JetonReroutageEntity): Single<JetonReroutageEntity> =
        api.postReroutingToken(
            InsuranceReroutingTokenBapi(jetonReroutageEntity.partner, jetonReroutageEntity.target, jetonReroutageEntity.contractId)
        ).map { jetonReroutageEntity.copy(token = it.token, url = it.url) }

    /**
     * Fails with IllegalArgumentException when either id is missing.
     */
    fun fetchTracking(bankId: String?, trackingId: String?): Single<TrackingEntity> {
        // The error is returned as a failed Single before any request is made, so callers get it
        // in their error handler and not as a thrown exception.
        if (bankId == null || trackingId == null) {
            return Single.error(IllegalArgumentException("A tracking needs a bank id and a tracking id"))
        }
        return api.getTracking(bankId, trackingId).map { TrackingEntity(it.id.orEmpty(), it.status.orEmpty(), it.label.orEmpty()) }
    }

    /**
     * Only success or failure of the delete is kept, and its answer value is dropped.
     */
    fun clearSession(): Completable = api.deleteSession().ignoreElement()
}
