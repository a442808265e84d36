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
 * The four FundingParams keys the module reads; the digital parameters give their values.
 */
private val technicalParamKeys = listOf(
    FundingParams.BPCE_FACTOR_COMMERCIAL_URL_KEY,
    FundingParams.INVESTMENT_FUNDING_PRO_URL_KEY,
    FundingParams.ACCOUNT_SMART_SI_URL_KEY,
    FundingParams.FUNDING_LEASE_URL_KEY,
)

/**
 * The name "funding" must match the string in findFundingConfiguration, whose first {} throws
 * NoSuchElementException when no module carries that name.
 */
private val moduleConfiguration = ModuleConfiguration(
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

/**
 * The module's configuration as the app registers it: the same instance on every call.
 */
fun getModuleConfiguration(): ModuleConfiguration = moduleConfiguration
