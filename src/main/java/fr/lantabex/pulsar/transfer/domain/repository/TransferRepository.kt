package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferEligibilityRequestBapi
import fr.lantabex.pulsar.comm.bapi.services.transfer.TransferApi
import fr.lantabex.pulsar.transfer.domain.mapper.TransferMapper
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferPaginationBapi
import fr.lantabex.pulsar.sdk.utils.pagination.PaginationInfo
import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.TransferEligibility
import fr.lantabex.pulsar.transfer.domain.model.TransferPeriodicity
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchCreditorCriteria
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchDebtorCriteria
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The transfers of the user on the bank's transfer service: the accounts and payees they use,
 * the reference lists, the checks, and the transfers themselves.
 */
class TransferRepository(
    private val transferApi: TransferApi,
    private val mapper: TransferMapper
) {
    /** Every account and payee a transfer can use. */
    fun getAccounts(): Single<List<TransferAccount>> = transferApi.getAccounts().map { it.map(TransferAccount::fromAccountBapi) }

    /** The labels the bank proposes for a transfer. */
    fun getLabels(): Single<List<String>> = transferApi.getLabels().map { list -> list.map { it.label } }

    /** The periodicities a standing transfer can take. */
    fun getPeriodicities(): Single<List<TransferPeriodicity>> =
        transferApi.getPeriodicities().map { list -> list.map { TransferPeriodicity(it.code, it.label) } }

    /** Which of [types] the transfer may take. */
    fun getEligibility(transfer: Transfer, types: ArrayList<TransferTypeEnum>): Single<TransferEligibility> =
        transferApi.getEligibility(TransferEligibilityRequestBapi(mapper.toTransferBapi(transfer), types.map { it.code }))
            .map(mapper::toEligibility)

    /** Creditors matching the criteria. */
    fun searchCreditors(criteria: TransferSearchCreditorCriteria): Single<List<TransferAccount>> =
        transferApi.searchCreditors(criteria.query, criteria.debtorId, criteria.operationModeTypeEnum?.code).map { it.map(TransferAccount::fromAccountBapi) }

    /** Debtors matching the criteria. */
    fun searchDebtors(criteria: TransferSearchDebtorCriteria): Single<List<TransferAccount>> =
        transferApi.searchDebtors(criteria.query, criteria.operationModeTypeEnum?.code).map { it.map(TransferAccount::fromAccountBapi) }

    /** The transfer as the bank would execute it; a refusal names the field at fault. */
    fun verifyTransfer(transfer: Transfer): Single<Transfer> = transferApi.verifyTransfer(mapper.toTransferBapi(transfer)).map(mapper::toTransfer)

    /** Creates the transfer; the answer carries its id. */
    fun createTransfer(transfer: Transfer): Single<Transfer> = transferApi.createTransfer(mapper.toTransferBapi(transfer)).map(mapper::toTransfer)

    /** Submits the cancellation of a scheduled transfer: the bank deletes it. */
    fun deleteTransfer(transfer: Transfer): Completable = transferApi.deleteTransfer(transfer.reference.id)

    /** Saves the changed amount and dates of a scheduled transfer. */
    fun updateTransfer(transfer: Transfer): Completable =
        transferApi.updateTransfer(transfer.reference.id, mapper.toTransferBapi(transfer))

    /** One transfer of the history. */
    fun getTransfer(id: String): Single<Transfer> = transferApi.getTransfer(id).map(mapper::toTransfer)

    /** Page [page] of the payees matching [criteria], with what the server says of the paging. */
    fun getPayees(pageSize: Int, page: Int, criteria: TransferSearchCreditorCriteria): Single<Pair<PaginationInfo, List<Payee>>> =
        transferApi.getPayees(pageSize, page, criteria.creditorIban, criteria.creditorDefinition2).map { answer ->
            val pagination = answer.pagination ?: TransferPaginationBapi()
            PaginationInfo(pagination.page, pagination.pageCount) to answer.items.orEmpty().map(Payee::fromBapi)
        }

    /** The payee of bank reference [reference]. */
    fun getPayee(reference: String): Single<Payee> = transferApi.getPayee(reference).map(Payee::fromBapi)

    /** Registers the payee; the answer carries its id, reference and activation date. */
    fun savePayee(payee: Payee): Single<Payee> = transferApi.createPayee(payee.toBapi()).map(Payee::fromBapi)

    /**
     * Saves the changed payee, then checks that the search by [criteria] finds it as changed;
     * fails when it does not.
     */
    fun updatePayee(payee: Payee, pageSize: Int, page: Int, criteria: TransferSearchCreditorCriteria): Completable =
        transferApi.updatePayee(payee.toBapi()).andThen(getPayees(pageSize, page, criteria)).flatMapCompletable { (_, found) ->
            if (found.any { it.id == payee.id && it.label == payee.label }) Completable.complete()
            else Completable.error(IllegalStateException("Payee ${payee.id} not updated"))
        }

    fun deletePayee(id: String): Completable = transferApi.deletePayee(id)

    /** The countries whose IBANs a new payee may have. */
    fun getAllowedCountryCodes(): Single<List<String>> = transferApi.getPayeeCountries()
}
