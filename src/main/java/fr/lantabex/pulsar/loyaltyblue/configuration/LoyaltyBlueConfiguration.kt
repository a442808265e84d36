/*
 * Builds the fixed configuration of the loyalty module: no feature flags, two navigation keys that
 * open a web view activity each, and the two URL parameter keys. getModuleConfiguration hands out
 * that single shared instance, and findModuleConfiguration looks it up again inside a
 * PulsarConfiguration by its module id.
 */
package fr.lantabex.pulsar.loyaltyblue.configuration

import android.app.Activity
import fr.lantabex.pulsar.loyaltyblue.R
import fr.lantabex.pulsar.loyaltyblue.ui.webview.PlaneteParainageWebViewActivity
import fr.lantabex.pulsar.loyaltyblue.ui.webview.VerypopWebViewActivity
import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

private val emptyExtras: Map<ConfigurationKey, Boolean> = emptyMap()
/**
 * Maps each navigation key to the activity class started for it, so adding a screen means adding
 * its key here.
 */
private val navigationActivities: Map<NavigationKey, Class<out Activity>> = mapOf(
        NavigationKey.LOYALTY_PROGRAM_VERYPOP to VerypopWebViewActivity::class.java,
        NavigationKey.LOYALTY_PROGRAM_PLANETEPARAINAGE to PlaneteParainageWebViewActivity::class.java
)
/**
 * The web view activities read these keys through getParameter, so each one they use must be listed
 * here.
 */
private val urlParamKeys: List<LoyaltyParams> = listOf(
        LoyaltyParams.VERYPOP_URL_KEY,
        LoyaltyParams.PLANETEPARAINAGE_URL_KEY)


/**
 * The id here must stay equal to the literal matched in findModuleConfiguration, or that lookup
 * will not find this module.
 */
private val moduleConfiguration = ModuleConfiguration(moduleId = "loyaltyblue",
        description = stringFactoryOf(R.string.loyalty_blue_module_name),
        features = emptyExtras,
        destinations = navigationActivities,
        params = urlParamKeys)


fun getModuleConfiguration(): ModuleConfiguration {
    return moduleConfiguration
}

fun PulsarConfiguration.findModuleConfiguration(): ModuleConfiguration {
    // Kotlin's first with a predicate throws NoSuchElementException when no configured module has
    // this id, so the module must be registered before its activities call this.
    return moduleConfigurations.first { it.moduleId == "loyaltyblue" }
}
