package fr.lantabex.pulsar.sdk.domain.model.securpass

import java.time.LocalDateTime

/**
 * Where the user stands with SecurPass, the bank's strong authentication on this device: unknown,
 * not enrolled, enrolled and waiting for validation (until activationDate), enrolled but locked
 * (for good or for a while), enrolled on another device, or enrolled and active.
 */
data class SecurPassEnrolmentStatus(val status: Status, val activationDate: LocalDateTime? = null) {

    enum class Status { UNKNOWN, NOT_ENROLLED, ON_VALIDATION, LOCKED, TEMPORARY_LOCKED, ENROLLED_ON_OTHER_DEVICE, ACTIVE }

    fun isUserNotEnrolled() = status == Status.NOT_ENROLLED
    fun isUserEnrolledOnValidation() = status == Status.ON_VALIDATION
    fun isUserEnrolledButLocked() = status == Status.LOCKED || status == Status.TEMPORARY_LOCKED
    fun isUserEnrolledActive() = status == Status.ACTIVE
}
