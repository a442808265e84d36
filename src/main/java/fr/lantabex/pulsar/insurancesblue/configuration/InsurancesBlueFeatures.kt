package fr.lantabex.pulsar.insurancesblue.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

/**
 * Flags of the "insurances-blue" module: the hub's contracts and simulations tabs. No server key:
 * the digital parameters name them by constant name.
 */
enum class InsurancesBlueFeatures : ConfigurationKey {
    CONTRACTS,
    SIMULATIONS;

    override fun getKey(): String? = null
}
