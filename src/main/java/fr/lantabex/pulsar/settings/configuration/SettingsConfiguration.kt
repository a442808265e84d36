package fr.lantabex.pulsar.settings.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.settings.R
import fr.lantabex.pulsar.settings.ui.main.SettingsActivity

/**
 * Flags of the "settings" module, named by constant name in the digital parameters.
 */
enum class SettingsFeatures : ConfigurationKey {
    ALERTS_AND_NOTIFICATIONS,
    NEW_ALERTS_AND_NOTIFICATIONS,
    RGPD_FROM_SETTINGS,
    COOKIE_CONSENT_FROM_SETTINGS,
    PRICING_MENU;

    override fun getKey(): String? = null
}

/**
 * The settings menu, opened with SETTINGS_MAIN (from the extra menu). All flags start off.
 */
private val moduleConfiguration = ModuleConfiguration(
    moduleId = "settings",
    description = stringFactoryOf(R.string.settings_module_name),
    features = SettingsFeatures.entries.associateWith { false },
    destinations = mapOf(NavigationKey.SETTINGS_MAIN to SettingsActivity::class.java)
)

/**
 * Returns the same instance on every call.
 */
fun getSettingsModuleConfiguration(): ModuleConfiguration = moduleConfiguration
