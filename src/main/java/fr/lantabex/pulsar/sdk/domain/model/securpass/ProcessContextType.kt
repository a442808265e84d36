package fr.lantabex.pulsar.sdk.domain.model.securpass

/**
 * What a SecurPass PIN entry is for: here the validation of an operation asked out of band.
 */
enum class ProcessContextType {
    USAGE_OUTBAND
}
