package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.configuration.dsl.PulsarConfigDsl

/**
 * The bank's own web services (WS BAD). Each value is set by the function of the same name inside
 * banqueConfig { }.
 */
@PulsarConfigDsl
class BanqueConfig {
    var wsBadUrl: String = ""
        private set
    var wsBadWcfUrl: String = ""
        private set
    var wsBadEstablishment: String = ""
        private set

    fun wsBadUrl(value: String) { wsBadUrl = value }
    fun wsBadWcfUrl(value: String) { wsBadWcfUrl = value }
    fun wsBadEstablishment(value: String) { wsBadEstablishment = value }
}
