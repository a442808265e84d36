package fr.lantabex.pulsar.sdk.configuration.habilitations

/**
 * Habilitations of the B2B transfer features; each constant's name is the code the bank grants as
 * a user feature.
 */
enum class TransferHabilitationKey {
    TRANSFER_B2B_ADD_AND_MANAGE_PAYEE,
    TRANSFER_OPERATION_TRAYS_VIEW_ENABLED,
    TRANSFER_B2B_UNITARY,
    TRANSFER_B2B_THIRD_PARTY
}
