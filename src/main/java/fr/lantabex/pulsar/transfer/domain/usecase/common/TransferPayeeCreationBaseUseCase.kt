package fr.lantabex.pulsar.transfer.domain.usecase.common

import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.ui.formatter.iban.IbanScoreProvider
import io.reactivex.rxjava3.core.Single

/**
 * The creation of a payee, which each brand completes with [addPayee]: the countries a payee's
 * IBAN may come from, the saving of the payee, and the IBAN last read from a document (for the
 * form's prefill).
 */
abstract class TransferPayeeCreationBaseUseCase(private val transferRepository: TransferRepository) {

    private val ibanScoreProvider = IbanScoreProvider()

    /** Registers the payee; the answer is the payee as the bank now knows it. */
    abstract fun addPayee(payee: Payee): Single<Payee>

    fun getAllowedCountryCodes(): Single<List<String>> = transferRepository.getAllowedCountryCodes()

    fun getIbanScoreProvider(): IbanScoreProvider = ibanScoreProvider

    /** The saving shared by the brands, which [addPayee] builds on. */
    fun getPayeeBaseUseCase(): TransferPayeeCreationBaseUseCase = this

    /** Registers the payee as it was typed. */
    fun savePayee(payee: Payee): Single<Payee> = transferRepository.savePayee(payee)
}
