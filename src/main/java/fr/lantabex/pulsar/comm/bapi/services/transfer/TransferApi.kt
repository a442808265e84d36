package fr.lantabex.pulsar.comm.bapi.services.transfer

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferAccountBapi
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferBapi
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferCodeLabelBapi
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferDebtorLimitsBapi
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferEligibilityBapi
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferEligibilityRequestBapi
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferItemsBapi
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferPayeeBapi
import fr.lantabex.pulsar.comm.bapi.model.transfer.TransferPayeePageBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.typeRef
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The transfer service of the BAPI: accounts and payees a transfer can use, reference lists,
 * checks, and the transfers themselves (create, read, update, delete). Nothing is cached: each
 * write changes what the next read answers.
 */
class TransferApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getAccounts(): Single<List<TransferAccountBapi>> =
        getResource<TransferItemsBapi<TransferAccountBapi>>(TransferRoutes.ACCOUNTS).map { it.items.orEmpty() }

    fun getLabels(): Single<List<TransferCodeLabelBapi>> =
        getResource<TransferItemsBapi<TransferCodeLabelBapi>>(TransferRoutes.LABELS).map { it.items.orEmpty() }

    fun getPeriodicities(): Single<List<TransferCodeLabelBapi>> =
        getResource<TransferItemsBapi<TransferCodeLabelBapi>>(TransferRoutes.PERIODICITIES).map { it.items.orEmpty() }

    /**
     * Accounts and payees a transfer can credit, matching [query], "debtorId" excluded; only
     * those taking [operationMode] ("IP") when given.
     */
    fun searchCreditors(query: String, debtorId: String, operationMode: String? = null): Single<List<TransferAccountBapi>> =
        search(TransferRoutes.CREDITORS, listOf("query" to query, "debtorId" to debtorId) + modeParam(operationMode))

    /** The user's accounts a transfer can debit, matching [query]; only those allowing [operationMode] when given. */
    fun searchDebtors(query: String, operationMode: String? = null): Single<List<TransferAccountBapi>> =
        search(TransferRoutes.DEBTORS, listOf("query" to query) + modeParam(operationMode))

    private fun modeParam(operationMode: String?) = listOfNotNull(operationMode?.let { "operationMode" to it })

    /**
     * Page [page] of the payees, [pageSize] at most, matching an IBAN ([iban]) or a text of
     * their label ([label]) when given.
     */
    fun getPayees(pageSize: Int, page: Int, iban: String?, label: String?): Single<TransferPayeePageBapi> =
        dataSource.getResource(
            router.resolve(TransferRoutes.PAYEES), typeRef<TransferPayeePageBapi>(),
            listOfNotNull("pageSize" to pageSize.toString(), "page" to page.toString(),
                iban?.let { "creditorIban" to it }, label?.let { "creditorDefinition2" to it }),
            emptyList()
        )

    fun getPayee(reference: String): Single<TransferPayeeBapi> = getResource(TransferRoutes.PAYEE, reference)

    fun createPayee(payee: TransferPayeeBapi): Single<TransferPayeeBapi> = postResource(payee, TransferRoutes.PAYEES)

    fun updatePayee(payee: TransferPayeeBapi): Completable = putResource(payee, TransferRoutes.PAYEE, payee.id).ignoreElement()

    fun deletePayee(id: String): Completable = deleteResource(TransferRoutes.PAYEE, id).ignoreElement()

    /** The countries whose IBANs a new payee may have. */
    fun getPayeeCountries(): Single<List<String>> =
        getResource<TransferItemsBapi<String>>(TransferRoutes.PAYEE_COUNTRIES).map { it.items.orEmpty() }

    fun getTransfers(): Single<List<TransferBapi>> =
        getResource<TransferItemsBapi<TransferBapi>>(TransferRoutes.TRANSFERS).map { it.items.orEmpty() }

    fun getTransfer(id: String): Single<TransferBapi> = getResource(TransferRoutes.TRANSFER, id)

    /** The transfer as the server would execute it; a refusal names the field at fault. */
    fun verifyTransfer(transfer: TransferBapi): Single<TransferBapi> =
        postResource(transfer, TransferRoutes.VERIFICATION)

    fun createTransfer(transfer: TransferBapi): Single<TransferBapi> = postResource(transfer, TransferRoutes.TRANSFERS)

    fun updateTransfer(id: String, transfer: TransferBapi): Completable =
        putResource(transfer, TransferRoutes.TRANSFER, id).ignoreElement()

    fun deleteTransfer(id: String): Completable = deleteResource(TransferRoutes.TRANSFER, id).ignoreElement()

    fun getEligibility(request: TransferEligibilityRequestBapi): Single<TransferEligibilityBapi> =
        postResource(request, TransferRoutes.ELIGIBILITY)

    /** Whether the transfer may run in [operationMode] ("SCT", "IP"). */
    fun checkOperationMode(operationMode: String, transfer: TransferBapi): Single<TransferEligibilityBapi> =
        postResource(transfer, TransferRoutes.OPERATION_MODE, operationMode)

    fun getTransferDebtorLimits(accountId: String): Single<TransferDebtorLimitsBapi> =
        getResource(TransferRoutes.DEBTOR_LIMITS, accountId)

    private fun search(route: TransferRoutes, params: List<Pair<String, String>>) =
        dataSource.getResource(router.resolve(route), typeRef<TransferItemsBapi<TransferAccountBapi>>(), params, emptyList())
            .map { it.items.orEmpty() }
}
