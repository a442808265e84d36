package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.configuration.dsl.PulsarConfigDsl

/**
 * Session keep-alive: the script path on the SSO server, the period between calls and the
 * timeout. Each value is set by the function of the same name inside keepAlive { }.
 */
@PulsarConfigDsl
class KeepAliveConfig {
    var scriptPath: String = ""
        private set
    var period: Int = 0
        private set
    var timeout: Int = 0
        private set

    fun scriptPath(value: String) { scriptPath = value }
    fun period(value: Int) { period = value }
    fun timeout(value: Int) { timeout = value }
}
