package fr.lantabex.pulsar.securpass.domain.usecase.model

import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus

/**
 * The enrolment statuses the mock settings screen offers, each with the status it stands for.
 * Stored by name.
 */
enum class SecurPassEnrolmentStatusForMock(val status: SecurPassEnrolmentStatus) {
    UNKNOWN(SecurPassEnrolmentStatus(SecurPassEnrolmentStatus.Status.UNKNOWN)),
    NOT_ENROLLED(SecurPassEnrolmentStatus(SecurPassEnrolmentStatus.Status.NOT_ENROLLED)),
    ENROLLED_LOCALLY(SecurPassEnrolmentStatus(SecurPassEnrolmentStatus.Status.ACTIVE)),
    ENROLLED_ON_OTHER_DEVICE(SecurPassEnrolmentStatus(SecurPassEnrolmentStatus.Status.ENROLLED_ON_OTHER_DEVICE)),
    ON_VALIDATION(SecurPassEnrolmentStatus(SecurPassEnrolmentStatus.Status.ON_VALIDATION)),
    BLOCKED_STATUS(SecurPassEnrolmentStatus(SecurPassEnrolmentStatus.Status.LOCKED)),
    TEMPORARY_LOCKED_STATUS(SecurPassEnrolmentStatus(SecurPassEnrolmentStatus.Status.TEMPORARY_LOCKED));

    companion object {
        /** UNKNOWN for a name no value has. */
        fun fromValue(value: String): SecurPassEnrolmentStatusForMock = entries.firstOrNull { it.name == value } ?: UNKNOWN

        /** The mock value standing for [status]. */
        fun fromStatus(status: SecurPassEnrolmentStatus): SecurPassEnrolmentStatusForMock =
            entries.firstOrNull { it.status == status } ?: UNKNOWN
    }
}
