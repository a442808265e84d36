/*
 * Creates a payee, then emits the payee as found again by searching on its IBAN.
 */
package fr.lantabex.pulsar.transferb2b.domain.usecase

import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.domain.usecase.common.TransferPayeeCreationBaseUseCase

import io.reactivex.rxjava3.core.Single

class TransferB2BPayeeCreationUseCase(
    transferRepository: TransferRepository,
    private val payeeUseCase: TransferB2BPayeeUseCase
) : TransferPayeeCreationBaseUseCase(transferRepository) {

    /**
     * The saved payee's IBAN drives a one-result lookup, so the emitted value comes from the
     * search rather than from the save.
     */
    override fun addPayee(payee: Payee): Single<Payee> = getPayeeBaseUseCase()
        .savePayee(payee)
        .flatMap { payeeUseCase.loadPayeeDetail(it.iban) }
}
