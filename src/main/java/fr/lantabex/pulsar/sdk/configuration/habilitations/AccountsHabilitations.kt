package fr.lantabex.pulsar.sdk.configuration.habilitations

/**
 * Habilitations of the accounts features; each constant's name is the code the bank grants.
 */
enum class AccountsHabilitations {
    INTRADAY
}
