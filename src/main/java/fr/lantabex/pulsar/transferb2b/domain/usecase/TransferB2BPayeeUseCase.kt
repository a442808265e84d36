/*
 * Reads, searches, updates and deletes payees through the transfer repository. Searches turn a
 * keyword into creditor criteria formatted as an IBAN. The paged list matches that keyword against
 * both IBAN and label and keeps only valid payees. Detail lookups and updates match on IBAN alone,
 * using a first page of one item.
 */
package fr.lantabex.pulsar.transferb2b.domain.usecase

import fr.lantabex.pulsar.sdk.utils.extension.kotlin.formatIban
import fr.lantabex.pulsar.sdk.utils.pagination.paginate
import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchCreditorCriteria
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.domain.usecase.common.TransferPayeeBaseUseCase

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class TransferB2BPayeeUseCase(
    private val transferRepository: TransferRepository
) : TransferPayeeBaseUseCase {

    /**
     * By default the formatted keyword fills both the IBAN and the label criteria; a null keyword
     * leaves both null.
     */
    @Suppress("SameParameterValue")
    private fun buildCreditorCriteria(
        keyword: String?,
        shouldUseIbanInLabel: Boolean = true
    ) = TransferSearchCreditorCriteria(
        creditorIban = keyword?.formatIban(),
        creditorDefinition2 = if (shouldUseIbanInLabel) keyword?.formatIban() else null
    )

    /** The payee of id or bank reference [reference]. */
    override fun getPayee(reference: String): Single<Payee> = transferRepository.getPayee(reference)

    fun deletePayee(payeeIdToDelete: String): Completable =
        transferRepository.deletePayee(payeeIdToDelete)

    /**
     * Each page number from paginate is fetched with IBAN-and-label criteria. Invalid payees are
     * dropped after the fetch, so a page can hold fewer than pageSize items.
     */
    fun loadPayeeListPaginated(pageSize: Int, pageToLoad: Int, searchLabel: String) =
        paginate(pageToLoad) { page ->
            transferRepository.getPayees(
                pageSize,
                page,
                buildCreditorCriteria(keyword = searchLabel)
            ).map { (paginationInfo, elements) ->
                val filteredList = elements.filterTo(mutableListOf()) { it.isValid }

                paginationInfo to filteredList
            }
        }

    /**
     * Takes the first element of a one-item page; with no match first() throws, which map turns
     * into an error of the Single.
     */
    override fun loadPayeeDetail(iban: String): Single<Payee> = transferRepository.getPayees(
        pageSize = 1,
        page = 1,
        criteria = buildCreditorCriteria(keyword = iban, shouldUseIbanInLabel = false)
    ).map { (_, elements) -> elements.first() }

    override fun updatePayee(payeeToUpdate: Payee): Completable {
        return transferRepository.updatePayee(
            payee = payeeToUpdate,
            pageSize = 1,
            page = 1,
            criteria = buildCreditorCriteria(keyword = payeeToUpdate.iban, shouldUseIbanInLabel = false)
        )
    }
}
