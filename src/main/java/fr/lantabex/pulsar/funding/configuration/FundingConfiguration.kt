package fr.lantabex.pulsar.funding.configuration

import fr.lantabex.pulsar.funding.R
import fr.lantabex.pulsar.funding.ui.main.FundingMainActivity
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactoryResource

/**
 * Every funding feature defaults to off.
 */
private val featureFlags = mapOf(
    FundingFeatures.IN_PROGRESS to false,
    FundingFeatures.NEW to false,
    FundingFeatures.QUICK_INVOICE to false,
    FundingFeatures.NEW_INVESTMENT to false,
)

private val navigationTargets = mapOf(
    NavigationKey.FUNDING_MAIN to FundingMainActivity::class.java,
)

/**
 * Only these two of the four FundingParams keys are passed to the module.
 */
private val technicalParamKeys = listOf(
    FundingParams.BPCE_FACTOR_COMMERCIAL_URL_KEY,
    FundingParams.INVESTMENT_FUNDING_PRO_URL_KEY,
)

/**
 * The name "funding" must match the string in findFundingConfiguration, whose first {} throws
 * NoSuchElementException when no module carries that name.
 */
val moduleConfiguration = ModuleConfiguration(
    "funding",
    StringFactoryResource(R.string.no_translation),
    featureFlags,
    navigationTargets,
    technicalParamKeys
)

/**
 * Permet de retrouver la bonne configuration selon son module.
 */
fun PulsarConfiguration.findFundingConfiguration(): ModuleConfiguration = moduleConfigurations.first { it.moduleId == "funding" }
