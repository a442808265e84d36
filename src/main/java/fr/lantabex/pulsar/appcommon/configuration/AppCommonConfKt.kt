/*
 * Builds the common module configuration and adds lookups that find modules by id in a
 * PulsarConfiguration. The module bundles one feature flag, one parameter key and the deep-link
 * table, all fixed when the file loads.
 */
package fr.lantabex.pulsar.appcommon.configuration

import fr.lantabex.pulsar.appcommon.ui.deeplink.DeepLinkTutorialActivity
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * CASHING is the only feature listed, and it maps to false.
 */
private val featureDefaults = mapOf(
    AppCommonFeatures.CASHING to false
)
private val paramKeys = listOf(AppCommonParams.CASHING_URL_KEY)

/**
 * All four tutorial navigation keys lead to the same DeepLinkTutorialActivity.
 */
private val deepLinkTargets: Map<NavigationKey, Class<*>?> = mapOf(
    NavigationKey.TUTORIAL_COACH_NOTIFICATION to DeepLinkTutorialActivity::class.java,
    NavigationKey.TUTORIAL_GREEN_COACH to DeepLinkTutorialActivity::class.java,
    NavigationKey.TUTORIAL_QUICK_BALANCE to DeepLinkTutorialActivity::class.java,
    NavigationKey.TUTORIAL_RIB_IBAN to DeepLinkTutorialActivity::class.java
)

/**
 * The id "common_name" must match the one findCommonModule searches for, or that lookup fails.
 */
private val commonModule = ModuleConfiguration(
    "common_name",
    stringFactoryOf(R.string.l3),
    featureDefaults,
    deepLinkTargets,
    paramKeys
)

fun getCommonModule(): ModuleConfiguration = commonModule

val PulsarConfiguration.findCommonModule: ModuleConfiguration
    get() = moduleConfigurations.first { it.moduleId == "common_name" }

fun PulsarConfiguration.findExtraMenuModule(): ModuleConfiguration =
    moduleConfigurations.first { it.moduleId == "extra_menu" }
