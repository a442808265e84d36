package fr.lantabex.pulsar.sdk.datasource.trusteddevice

/**
 * Gives the identifier of this trusted device's session.
 */
interface EcrIdProvider {
    fun getEcrId(): String
}
