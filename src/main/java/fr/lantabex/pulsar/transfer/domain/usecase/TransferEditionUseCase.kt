package fr.lantabex.pulsar.transfer.domain.usecase

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferError
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferStatusEnum
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository

import io.reactivex.rxjava3.core.Completable

import java.time.LocalDateTime

/**
 * [TransferEditionUseCase] est une classe utilitaire dédiée à la modification de transferts.
 *
 * @param repository Le transfert repository pour la transaction.
 */
class TransferEditionUseCase(private val repository: TransferRepository) {
    private var transfer = Transfer()
    private var originalAmount = 0.0
    private var originalDate : LocalDateTime? = null
    /**
     * Starts as now() rather than null, so before setTransfer a null end date counts as changed.
     * setTransfer overwrites it.
     */
    private var originalEndDate : LocalDateTime? = LocalDateTime.now()

    val entries = mutableMapOf<Any, Any>()

    var error = TransferError()

    /**
     * Vérifie qu'un montant a été entré.
     */
    private val hasAmount: Boolean
        get() = transfer.amount.amount > 0.0

    /**
     * Vérifie que le montant du transfert ait été modifié.
     */
    private val isAmountChanged: Boolean
        get() = originalAmount != transfer.amount.amount

    /**
     * Dates are compared by year and day of year only, so the time of day is ignored: 10:00 and
     * 18:30 on the same day count as unchanged. If either date is null, they differ unless both
     * are null.
     */
    private fun isDateChanged(
        original: LocalDateTime?,
        current: LocalDateTime?
    ): Boolean {
        return if (original != null && current != null) {
            original.year != current.year || original.dayOfYear != current.dayOfYear
        } else {
            original != current
        }
    }

    /**
     * Vérifie si le transfert est éditable.
     */
    val isEditable: Boolean
        get() =
                ((
                isDelayedAndValidated(
                    transfer
                ) || isStandingNotDeleted(
                    transfer
                )) && transfer.isEditable
                )

    /**
     * Vérifie si un transfert ne possède pas de libellé.
     *
     */
    val hasNoLabel : Boolean
        get() = !transfer.isImmediateOnly()

    /**
     * Vérifie si un transfert est différent à celui d'origine.
     */
    private val isValidAndChanged: Boolean
        get() {
            val isDateChanged = isDateChanged(originalDate, transfer.executionDate)
            val isEndDateChanged = isDateChanged(originalEndDate, transfer.endDate)
            return (isAmountChanged || isDateChanged || isEndDateChanged) &&
                    error.code.isEmpty()

        }

    /**
     * Vérifie si le transfert modifié peut être enregistré.
     */
    val isReadyToSave: Boolean
        get() = (if (transfer.isDelayed) {
            // A delayed transfer also needs an execution date, a standing one an end date. Every
            // branch also requires a positive amount and a change with no errors.
            hasAmount && transfer.executionDate != null
        } else if (transfer.isStanding) {
            hasAmount && transfer.endDate != null
        } else {
            hasAmount
        }) && isValidAndChanged


    /**
     * Supprime le transfert entré.
     */
    fun deleteTransfer(): Completable = repository.deleteTransfer(getTransferCopy())

    /**
     * Met à jour un [Transfer] entré.
     */
    fun updateTransfer(): Completable = repository.updateTransfer(getTransferCopy())

    /**
     * Récupère un transfert existant à partir de son ID.
     *
     * @param transferId L'identifiant du transfert que l'on souhaite récupérer.
     */
    fun fetchTransfer(transferId: String) = repository.getTransfer(transferId)

    /**
     * Récupère la liste des types d'opérations possible
     * pour le transfert.
     */
    fun fetchTypes() = repository.getPeriodicities()

    /**
     * Définit le montant du transfert.
     */
    fun setAmount(amount: Amount) {
        transfer.amount = amount
    }

    /**
     * Défini la date d'éxecution d'un transfert.
     */
    fun setDate(date: LocalDateTime?) {
        transfer.executionDate = date
    }

    /**
     * Défini la date d'expiration d'un transfert.
     */
    fun setEndDate(date: LocalDateTime?) {
        transfer.endDate = date
    }

    /**
     * Définit le transfert avant l'édition.
     *
     * @param transfer Le transfert à modifier.
     */
    fun setTransfer(transfer: Transfer) {
        // The originals are read from the stored copy, so later setters are measured against the
        // loaded values. Errors are cleared last.
        this.transfer = transfer.copy()
        originalAmount = this.transfer.amount.amount
        originalDate = this.transfer.executionDate
        originalEndDate = this.transfer.endDate
        clearErrors()
    }

    fun getTransferCopy() = transfer.copy()

    /**
     * Réinitialise les erreurs du transfert.
     */
    fun clearErrors()  {
        error.code = ""
        error.message = ""
    }
    /**
     * Both checks compare codes: frequency.code against the frequency enum's code, and status.code
     * against the status enum's code.
     */
    private fun isDelayedAndValidated(
        transfer: Transfer
    ) = transfer.frequency.code == TransferFrequencyEnum.DELAYED.code &&
            transfer.status.code == TransferStatusEnum.VALIDATED.code

    private fun isStandingNotDeleted(
        transfer: Transfer
    ) = transfer.frequency.code == TransferFrequencyEnum.STANDING.code &&
            transfer.status.code != TransferStatusEnum.DELETED.code

}
