package fr.lantabex.pulsar.transfer.domain.usecase

import fr.lantabex.pulsar.transfer.domain.model.wero.WeroCheckEntity
import fr.lantabex.pulsar.transfer.domain.repository.WeroRepository
import io.reactivex.rxjava3.core.Single

/**
 * The way into Wero: the user's legal capacity, identifier and enrolment, and the enrolment id
 * kept for the screens that follow.
 */
class WeroEnrollmentUseCase(private val repository: WeroRepository) {

    private var enrollmentId: String = ""

    fun checkLegalCapacity(): Single<Boolean> = repository.fetchLegalCapacity()

    fun getIdentifier(): Single<String> = repository.fetchIdentifier()

    fun checkEnrollment(identifier: String): Single<WeroCheckEntity> = repository.fetchEnrollment(identifier)

    fun setEnrollmentId(id: String) {
        enrollmentId = id
    }

    /** An alias this app can manage: a phone number (an e-mail alias is managed elsewhere). */
    fun isAliasManageable(alias: String): Boolean = !alias.contains('@')
}
