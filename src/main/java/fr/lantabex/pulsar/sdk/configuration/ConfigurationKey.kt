package fr.lantabex.pulsar.sdk.configuration

/**
 * A module feature flag. getKey() is the name the server's digital parameters use for the flag
 * (for example "Transfer/Parapheur"); a flag without one is matched by its toString() (the enum
 * constant's name).
 */
interface ConfigurationKey {
    fun getKey(): String?
}
