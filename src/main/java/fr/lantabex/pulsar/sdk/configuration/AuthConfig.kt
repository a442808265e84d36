/*
 * Holds the sign-in settings for the whole configuration; each setter is private, so outside code
 * can only read a value, and writing goes through the function of the same name. Every value
 * starts as "", so a setting the block leaves out reads as empty.
 */
package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.configuration.dsl.PulsarConfigDsl

/**
 * Authentication endpoints, client keys and certificates, and the establishment code. Each value
 * is set by the function of the same name inside authConfig { }.
 */
@PulsarConfigDsl
class AuthConfig {
    var webSsoPrefix: String = ""
        private set
    var authorizeUrl: String = ""
        private set
    var revokeUrl: String = ""
        private set
    var redirectUrl: String = ""
        private set
    var keepAliveUrl: String = ""
        private set
    var wapiKey: String = ""
        private set
    var icgKey: String = ""
        private set
    var bapiKey: String = ""
        private set
    /**
     * PulsarConfiguration.clientId reads this, and so does the application identity's id.
     */
    var clientKey: String = ""
        private set
    var icgCertificate: String = ""
        private set
    var bapiCertificate: String = ""
        private set
    var establishment: String = ""
        private set

    /**
     * A later call replaces an earlier one: clientKey("a") then clientKey("b") leaves "b".
     */
    fun webSsoPrefix(value: String) { webSsoPrefix = value }
    fun authorizeUrl(value: String) { authorizeUrl = value }
    fun revokeUrl(value: String) { revokeUrl = value }
    fun redirectUrl(value: String) { redirectUrl = value }
    fun keepAliveUrl(value: String) { keepAliveUrl = value }
    fun wapiKey(value: String) { wapiKey = value }
    fun icgKey(value: String) { icgKey = value }
    fun bapiKey(value: String) { bapiKey = value }
    fun clientKey(value: String) { clientKey = value }
    fun icgCertificate(value: String) { icgCertificate = value }
    fun bapiCertificate(value: String) { bapiCertificate = value }
    fun establishment(value: String) { establishment = value }
}
