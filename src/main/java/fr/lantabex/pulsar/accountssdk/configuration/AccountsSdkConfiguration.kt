/*
 * Declares the accounts SDK module's configuration: its id, description, default feature flags and
 * parameters. It also adds Boolean flag readers on PulsarConfiguration. getModuleConfiguration
 * hands out the single module instance. The lookup property finds the module again by its id among
 * the configuration's registered modules, and each flag property asks isFeatureEnabled about one
 * feature.
 */
package fr.lantabex.pulsar.accountssdk.configuration

import fr.lantabex.pulsar.accountssdk.R
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * Every listed feature is given false as its default value here.
 */
private val featuresDefaultValues = mapOf(
    AccountsSdkFeatures.OUTSTANDING_CARD_AMOUNT_DISPLAY to false,
    AccountsSdkFeatures.DISPLAY_PRO_STICKER to false,
    AccountsSdkFeatures.DISPLAY_PART_STICKER to false,
    AccountsSdkFeatures.UPCOMING to false,
    AccountsSdkFeatures.SATISFACTION_SURVEY_ACCOUNT to false,
    AccountsSdkFeatures.SHOULD_DISABLE_DEFAULT_VIEW_FILTER to false,
    AccountsSdkFeatures.FUNDING_SYNTHESIS_PROMOTION to false,
    AccountsSdkFeatures.FUNDING_SYNTHESIS_PROMOTION_PRO to false
)

/**
 * This moduleId must match the literal used by accountsSdkModuleConfiguration below, since that
 * lookup is by this string.
 */
private val moduleConfiguration = ModuleConfiguration(
    moduleId = "accounts-sdk",
    description = stringFactoryOf(R.string.accounts_sdk_module_name),
    features = featuresDefaultValues,
    params = AccountsSdkParams.entries
)

/**
 * first throws NoSuchElementException if no registered module has this id.
 */
internal val PulsarConfiguration.accountsSdkModuleConfiguration: ModuleConfiguration
    get() = moduleConfigurations.first { it.moduleId == "accounts-sdk" }

internal val PulsarConfiguration.isOutstandingCardAmountDisplayEnabled: Boolean
    get() = isFeatureEnabled(feature = AccountsSdkFeatures.OUTSTANDING_CARD_AMOUNT_DISPLAY)

internal val PulsarConfiguration.isPartStickerEnabled: Boolean
    get() = isFeatureEnabled(feature = AccountsSdkFeatures.DISPLAY_PART_STICKER)

internal val PulsarConfiguration.isProStickerEnabled: Boolean
    get() = isFeatureEnabled(feature = AccountsSdkFeatures.DISPLAY_PRO_STICKER)

internal val PulsarConfiguration.isUpcomingEnabled: Boolean
    get() = isFeatureEnabled(feature = AccountsSdkFeatures.UPCOMING)

/**
 * Returns the same top-level instance on every call instead of building a new one.
 */
internal fun getModuleConfiguration() = moduleConfiguration
