package fr.lantabex.pulsar.sdk.domain.model.securpass

import java.time.LocalDateTime

/**
 * Where the user stands with SecurPass, the bank's strong authentication on this device: not
 * enrolled, enrolled and waiting for validation (until activationDate), enrolled but locked, or
 * enrolled and active.
 */
data class SecurPassEnrolmentStatus(val status: Status, val activationDate: LocalDateTime? = null) {

    enum class Status { NOT_ENROLLED, ON_VALIDATION, LOCKED, ACTIVE }

    fun isUserNotEnrolled() = status == Status.NOT_ENROLLED
    fun isUserEnrolledOnValidation() = status == Status.ON_VALIDATION
    fun isUserEnrolledButLocked() = status == Status.LOCKED
    fun isUserEnrolledActive() = status == Status.ACTIVE
}
