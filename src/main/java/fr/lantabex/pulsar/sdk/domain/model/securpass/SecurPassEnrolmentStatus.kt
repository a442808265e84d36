package fr.lantabex.pulsar.sdk.domain.model.securpass

/**
 * Where the user's device stands with SecurPass, the bank's strong authentication.
 */
enum class SecurPassEnrolmentStatus {
    UNKNOWN,
    NOT_ENROLLED,
    ENROLLED,
    LOCKED,
    ENROLLED_ON_OTHER_DEVICE,
    ON_VALIDATION,
    TEMPORARY_LOCKED
}
