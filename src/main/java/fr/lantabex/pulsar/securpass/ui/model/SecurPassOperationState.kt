package fr.lantabex.pulsar.securpass.ui.model

/**
 * How an out-of-band operation ended. Sent between screens as its ordinal: keep the order.
 */
enum class SecurPassOperationState {
    VALIDATED,
    REFUSED
}
