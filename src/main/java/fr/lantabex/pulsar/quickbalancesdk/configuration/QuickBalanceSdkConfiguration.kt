package fr.lantabex.pulsar.quickbalancesdk.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Flags of the "quickbalance-sdk" module. QUICK_BALANCE: the balances can be seen without signing
 * in.
 */
enum class QuickBalanceSdkFeatures : ConfigurationKey {
    QUICK_BALANCE;

    override fun getKey(): String? = null
}

private val moduleConfiguration = ModuleConfiguration(
    moduleId = "quickbalance-sdk",
    description = stringFactoryOf("Quick balance"),
    features = mapOf(QuickBalanceSdkFeatures.QUICK_BALANCE to false)
)

fun getQuickBalanceSdkModuleConfiguration(): ModuleConfiguration = moduleConfiguration

/**
 * False while the module is not registered or its flag is off.
 */
fun PulsarConfiguration.isQuickBalanceAvailable(): Boolean = isFeatureEnabled(QuickBalanceSdkFeatures.QUICK_BALANCE)

/**
 * The quick balance has no service of its own in this app: its Koin module is empty.
 */
fun getQuickBalanceSdkModule(): Module = module { }
