/*
 * Registers the accounts-blue-b2b module: its one navigation key opens the intraday activity, and
 * the configuration bundles that map with a localized name and an empty feature map.
 */
package fr.lantabex.pulsar.accountsblueb2b.configuration

import fr.lantabex.pulsar.accountsblueb2b.R
import fr.lantabex.pulsar.accountsblueb2b.ui.home.AccountsBlueIntradayActivity
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

private val destinations = mapOf(
    NavigationKey.ACCOUNTS_BLUE_B2B_MAIN to AccountsBlueIntradayActivity::class.java
)

private val moduleConfiguration =
    ModuleConfiguration(
        moduleId = "accounts-blue-b2b",
        description = stringFactoryOf(R.string.accounts_blue_module_name),
        features = mapOf(),
        destinations = destinations
    )

/**
 * Every call returns the same instance, created once when the top-level values are initialized.
 */
fun getModuleConfiguration(): ModuleConfiguration = moduleConfiguration
