package fr.lantabex.pulsar.transfer.domain.usecase.common

import fr.lantabex.pulsar.transfer.domain.model.Payee
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * What the payee screens ask of a brand's payee use case: one payee found by its IBAN or by its
 * id or bank reference, and the saving of a changed payee.
 */
interface TransferPayeeBaseUseCase {
    fun getPayee(reference: String): Single<Payee>

    fun loadPayeeDetail(iban: String): Single<Payee>

    fun updatePayee(payeeToUpdate: Payee): Completable
}
