package fr.lantabex.pulsar.securpass.ui.pin.type

/**
 * The kind of PIN screen: the entry of the PIN to validate an operation.
 */
enum class PinType {
    VALIDATION
}
