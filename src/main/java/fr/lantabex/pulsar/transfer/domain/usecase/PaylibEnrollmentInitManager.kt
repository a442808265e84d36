package fr.lantabex.pulsar.transfer.domain.usecase

import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibCheckEnrollment
import fr.lantabex.pulsar.transfer.domain.repository.TransferPtoPRepository
import io.reactivex.rxjava3.core.Single

/**
 * The first step into Paylib: checks the user's enrolment, and whether the bank knows a phone
 * number to enrol with.
 */
class PaylibEnrollmentInitManager(private val repository: TransferPtoPRepository) {

    fun checkEnrollment(): Single<PaylibCheckEnrollment> = repository.checkEnrollment()

    fun isPhoneNumberRegistered(enrollment: PaylibCheckEnrollment): Boolean = enrollment.phoneNumber.isNotBlank()
}
