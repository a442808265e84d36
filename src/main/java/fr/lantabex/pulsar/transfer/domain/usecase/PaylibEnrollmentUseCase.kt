package fr.lantabex.pulsar.transfer.domain.usecase

import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibCheckEnrollment
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibEnrollment
import fr.lantabex.pulsar.transfer.domain.repository.TransferPtoPRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The user's Paylib enrolment while its settings screens are open: the enrolment as checked,
 * the account chosen to receive on (shared with the account picker), enrolling and ending it.
 */
class PaylibEnrollmentUseCase(private val repository: TransferPtoPRepository) {

    var selectedAccount: TransferAccount? = null

    var enrollment: PaylibCheckEnrollment? = null
        private set

    /** The enrolment; its account becomes the selection when none is chosen yet. */
    fun checkEnrollment(): Single<PaylibCheckEnrollment> = repository.checkEnrollment().doOnSuccess {
        enrollment = it
        if (selectedAccount == null) selectedAccount = it.account
    }

    fun fetchEligibleAccounts(): Single<List<TransferAccount>> = repository.getTransferPtoPAccountEligibleList()

    /** Enrols the selected account with the phone number the bank knows. */
    fun enroll(): Single<PaylibEnrollment> = Single.defer {
        val account = selectedAccount ?: return@defer Single.error(IllegalStateException("No account chosen"))
        repository.enroll(PaylibEnrollment(account, enrollment?.phoneNumber.orEmpty()))
    }

    /** Ends the current enrolment (nothing to do without one); the account chosen stays, for the enrolment that may follow. */
    fun endEnrollment(): Completable =
        enrollment?.adhesion?.let(repository::cancelAdhesion) ?: Completable.complete()

    fun reset() {
        selectedAccount = null
        enrollment = null
    }
}
