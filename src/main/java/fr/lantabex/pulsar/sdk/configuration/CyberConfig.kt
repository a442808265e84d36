package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.configuration.dsl.PulsarConfigDsl

/**
 * Cyber (WAPI) access: token, WAPI and API paths, the pinned certificate asset, the API keys
 * ("default:<base64>,RSC:<base64>") and, per key name, the route patterns that use that key.
 * Each value is set by the function of the same name inside cyberConfig { }.
 */
@PulsarConfigDsl
class CyberConfig {
    var tokenPath: String = ""
        private set
    var wapiPath: String = ""
        private set
    var apiPath: String = ""
        private set
    var certificateFile: String = ""
        private set
    var apiKeys: String = ""
        private set
    var routeKeyPatterns: Map<String, List<String>> = emptyMap()
        private set

    fun tokenPath(value: String) { tokenPath = value }
    fun wapiPath(value: String) { wapiPath = value }
    fun apiPath(value: String) { apiPath = value }
    fun certificateFile(value: String) { certificateFile = value }
    fun apiKeys(value: String) { apiKeys = value }
    fun routeKeyPatterns(value: Map<String, List<String>>) { routeKeyPatterns = value }
}
