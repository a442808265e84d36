/*
 * Supplies instant payment data to callers as Rx Singles. Purpose categories come from the second
 * repository and are mapped into the domain model. Eligibility and the debtor and creditor
 * searches all use the transfer repository, filtered on the IP operation mode.
 */
package fr.lantabex.pulsar.transferblueb2b.domain.usecase

import fr.lantabex.pulsar.sdkblue.domain.repository.TransferBlueRepository
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchCreditorCriteria
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchDebtorCriteria
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transferblueb2b.domain.model.CategoryPurpose
import io.reactivex.rxjava3.core.Single

/**
 * Use case to perform Instant Payment operations.
 */
class TransferBlueInstantPaymentUseCase(
    private val transferRepository: TransferRepository,
    private val wapiRepository: TransferBlueRepository
) {

    /**
     * Retrieve [CategoryPurpose]
     */
    fun getCategoryPurposes(): Single<List<CategoryPurpose>> {
        // If any entry lacks a code or a label, checkNotNull throws inside map. The whole Single
        // then errors instead of dropping that entry.
        return wapiRepository.getCategoryPurposes().map {
            it.map {
                CategoryPurpose(code = checkNotNull(it.code) { "missing code" },
                    label = checkNotNull(it.label) { "missing label" })
            }
        }
    }

    /**
     * Check that customer is enrolled in instant payment
     */
    fun isEligible(): Single<Boolean> {
        // Eligible means the IP debtor search returned at least one result. An empty result gives
        // false, while a failed search surfaces as an error rather than false.
        return transferRepository.searchDebtors(TransferSearchDebtorCriteria(operationModeTypeEnum = TransferOperationModeTypeEnum.IP)).map { it.isNotEmpty() }

    }

    /**
     * Returns the repository search result unmapped.
     */
    fun getCreditorTransfers() =
        transferRepository.searchCreditors(TransferSearchCreditorCriteria(operationModeTypeEnum = TransferOperationModeTypeEnum.IP))

    /**
     * Runs the same IP debtor search as isEligible but returns the list itself.
     */
    fun getDebtorTransfers() =
        transferRepository.searchDebtors(TransferSearchDebtorCriteria(operationModeTypeEnum = TransferOperationModeTypeEnum.IP))
}
