/*
 * Declares the extra-menu ModuleConfiguration with module id "extra_menu" and a feature map that
 * switches off every listed extra-menu entry except settings. The map and the configuration are
 * built once, when the file's class is loaded. getExtraMenuModuleConfiguration returns that same
 * instance on every call.
 */
package fr.lantabex.pulsar.appblueb2b.configuration

import fr.bdp.cyberplus.pro.R
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuFeatures
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * Of the 15 entries, only EXTRA_MENU_FEATURE_SETTINGS is true. Switching an entry on means
 * flipping its value here.
 */
private val extraMenuFeatures = mapOf(
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_COACH to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_FUNDING to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_CASHING to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_PAYMENT_METHOD to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_INSURANCE to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_INSURANCE_B2B to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_SUBSCRIPTION to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_SUBSCRIPTION_MANAGEMENT to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_REQUESTS to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_DOCUMENTS to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_DOCUMENTS_PRO to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_SETTINGS to true,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_LOYALTY_PROGRAM_PLANETEPARAINAGE to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_LOYALTY_PROGRAM_VERYPOP to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_CONTACT to false
)

/**
 * No destinations argument is passed, unlike the application configuration.
 */
private val moduleConfiguration: ModuleConfiguration = ModuleConfiguration(
    moduleId = "extra_menu",
    description = stringFactoryOf(R.string.module_extramenu),
    features = extraMenuFeatures
)

/**
 * Gets the [ModuleConfiguration] object, defining the extra menu
 */
fun getExtraMenuModuleConfiguration(): ModuleConfiguration = moduleConfiguration
