/*
 * Collects a PulsarConfiguration through pulsarConfig { } and then build(). Each section block
 * writes into one object kept by the builder, so running the same block twice adds to that object
 * rather than replacing it. userParameters and brandConfig replace any earlier value.
 */
package fr.lantabex.pulsar.sdk.configuration.dsl

import fr.lantabex.pulsar.sdk.configuration.AuthConfig
import fr.lantabex.pulsar.sdk.configuration.EnvConfig
import fr.lantabex.pulsar.sdk.configuration.KeepAliveConfig
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.UserParameters

/**
 * Receiver of pulsarConfig { }. Sections left out keep their empty defaults; modules keep the
 * order of the addModule calls.
 */
@PulsarConfigDsl
class PulsarConfigurationBuilder {
    private var user: UserParameters = UserParameters()
    private val env = EnvConfig()
    private val auth = AuthConfig()
    private val keepAliveConfig = KeepAliveConfig()
    private var brand: Any? = null
    private val addedModules = mutableListOf<ModuleConfiguration>()

    fun userParameters(value: UserParameters) {
        user = value
    }

    /**
     * A second envConfig { } runs on the same EnvConfig, so settings it leaves alone keep the
     * values from the first.
     */
    fun envConfig(block: EnvConfig.() -> Unit) {
        env.block()
    }

    fun authConfig(block: AuthConfig.() -> Unit) {
        auth.block()
    }

    fun keepAlive(block: KeepAliveConfig.() -> Unit) {
        keepAliveConfig.block()
    }

    fun brandConfig(value: Any) {
        brand = value
    }

    /**
     * The order matters: isFeatureEnabled takes the first module that declares a flag.
     */
    fun addModule(configuration: ModuleConfiguration) {
        addedModules += configuration
    }

    /**
     * toList copies the module list, so later addModule calls don't change a built configuration;
     * the section objects are passed as they are.
     */
    fun build(): PulsarConfiguration =
        PulsarConfiguration(user, env, auth, keepAliveConfig, brand, addedModules.toList())
}

/**
 * Builds the application's PulsarConfiguration.
 */
fun pulsarConfig(block: PulsarConfigurationBuilder.() -> Unit): PulsarConfiguration =
    PulsarConfigurationBuilder().apply(block).build()
