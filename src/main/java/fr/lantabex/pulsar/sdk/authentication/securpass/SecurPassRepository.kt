package fr.lantabex.pulsar.sdk.authentication.securpass

import fr.lantabex.pulsar.comm.bapi.services.wero.SecurPassStatusBapi
import fr.lantabex.pulsar.comm.bapi.services.wero.WeroApi
import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus
import io.reactivex.rxjava3.core.Single
import java.time.LocalDateTime

/**
 * The user's SecurPass enrolment, as the bank's authentication service knows it. An unknown
 * status reads as not enrolled.
 */
class SecurPassRepository(private val api: WeroApi) {

    fun getEnrolmentStatus(): Single<SecurPassEnrolmentStatus> = api.getSecurPassStatus().map(::toStatus)

    private fun toStatus(bapi: SecurPassStatusBapi) = SecurPassEnrolmentStatus(
        SecurPassEnrolmentStatus.Status.entries.firstOrNull { it.name == bapi.status }
            ?: SecurPassEnrolmentStatus.Status.NOT_ENROLLED,
        bapi.activationDate?.let(LocalDateTime::parse)
    )
}
