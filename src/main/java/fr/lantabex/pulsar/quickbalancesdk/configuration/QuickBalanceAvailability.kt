package fr.lantabex.pulsar.quickbalancesdk.configuration

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/**
 * True when the quick balance (the balances shown before sign-in) is part of this app's
 * configuration, under the module id "quickbalance".
 */
fun PulsarConfiguration.isQuickBalanceAvailable(): Boolean = moduleConfigurations.any { it.moduleId == "quickbalance" }
