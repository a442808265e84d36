package fr.lantabex.pulsar.sdk.authentication.datasource.model

/**
 * A user whose identifier the device memorised at sign-in, with the name the bank gave.
 */
data class SavedUser(val identifier: String, val name: String)
