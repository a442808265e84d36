package fr.lantabex.pulsar.securpass.domain.usecase.pin

/**
 * What the PIN typed is used for: validating an operation.
 */
enum class PinProcessType {
    VALIDATION
}
