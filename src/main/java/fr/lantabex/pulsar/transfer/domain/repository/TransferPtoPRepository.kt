package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.comm.bapi.services.account.AccountApi
import fr.lantabex.pulsar.comm.bapi.services.paylib.PaylibApi
import fr.lantabex.pulsar.transfer.domain.mapper.PaylibMapper
import fr.lantabex.pulsar.transfer.domain.model.AdhesionId
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibCheckEnrollment
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibEnrollment
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Repository gerant le pay to pay
 *
 * @param paylibApi instance de la classe de communication avec la bapi
 * @param accountApi instance de la comm account retournant la liste des comptes
 */
class TransferPtoPRepository(
        private val paylibApi: PaylibApi,
        private val accountApi: AccountApi,
        private val paylibMapper: PaylibMapper,
) {

    /**
     * Effectue la demande d'identification
     */
    fun checkEnrollment(): Single<PaylibCheckEnrollment> =
            paylibApi.checkPtoPEnrollment().map { paylibMapper.toPaylibCheckEnrollment(it) }

    /**
     * Effectue la demande d'annulation de la demande d'identification
     */
    fun cancelAdhesion(paylibAdhesionId: AdhesionId): Completable =
            paylibApi.cancelPtoPAdhesion(paylibAdhesionId.id, paylibAdhesionId.reference)

    /**
     * Maps each account returned by the pay-to-pay eligibility call to a TransferAccount, in
     * response order. If characteristics or accountSynthesisItems is null, the !! throws inside
     * map and the Single fails with a NullPointerException. An empty item list emits an empty
     * list.
     */
    fun getTransferPtoPAccountEligibleList(): Single<List<TransferAccount>> =
            accountApi.getPtoPAdhesionEligibility().map { accountEligibility ->
                accountEligibility.characteristics!!.accountSynthesisItems!!.map { accountSynthesis ->
                    TransferAccount.fromAccountBapi(accountSynthesis)
                }
            }

    /**
     * Enrolle l'usager sur le pay par paiement instantane
     */
    fun enroll(paylibEnrollment: PaylibEnrollment): Single<PaylibEnrollment> =
            paylibApi.createPtoPAdhesion(paylibMapper.toPtoPAdhesionBapi(paylibEnrollment)).map { paylibMapper.toPaylibEnrollment(it) }
}
