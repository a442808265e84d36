package fr.lantabex.pulsar.sdk.configuration

/**
 * The bank (establishment) of the connected user, as PulsarConfiguration.bank() gives it.
 */
data class Bank(val bankCode: String)
