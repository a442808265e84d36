package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.comm.RouteTemplate
import fr.lantabex.pulsar.sdk.configuration.dsl.PulsarConfigDsl

/**
 * The servers the app talks to and every REST route it knows (the `+` of all route sets, keyed by
 * route enum constant). Each section is filled by the block of the same name inside
 * envConfig { }.
 */
@PulsarConfigDsl
class EnvConfig {
    val bpceConfig = BpceConfig()
    val banqueConfig = BanqueConfig()
    val cyberConfig = CyberConfig()
    val externalConfig = ExternalConfig()

    var routes: Map<out Any, RouteTemplate> = emptyMap()
        private set

    fun bpceConfig(block: BpceConfig.() -> Unit) {
        bpceConfig.block()
    }

    fun banqueConfig(block: BanqueConfig.() -> Unit) {
        banqueConfig.block()
    }

    fun cyberConfig(block: CyberConfig.() -> Unit) {
        cyberConfig.block()
    }

    fun externalConfig(block: ExternalConfig.() -> Unit) {
        externalConfig.block()
    }

    fun routes(value: Map<out Any, RouteTemplate>) {
        routes = value
    }
}
