package fr.lantabex.pulsar.securpass.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.configuration.TechnicalKey
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * Flags of the "securpass" module, named by constant name in the digital parameters.
 */
enum class SecurPassFeatures : ConfigurationKey {
    SECURPASS_FRAUD_UPDATE_PASSWORD_BUTTON,
    /** SecurPass offered in the app (the settings row). */
    SECURPASS,
    /** SecurPass offered to individual enterprises of the CE-net service too. */
    SECURPASS_EI_CE_NET;

    override fun getKey(): String? = null
}

/**
 * Parameters of the "securpass" module: the SecurPass companion app's package.
 */
enum class SecurPassParams : TechnicalKey {
    SECURPASS_APP_PACKAGE;

    override fun technicalKey(): String? = null
}

private val moduleConfiguration = ModuleConfiguration(
    moduleId = "securpass",
    description = stringFactoryOf(R.string.securpass_module_name),
    features = mapOf(
        SecurPassFeatures.SECURPASS_FRAUD_UPDATE_PASSWORD_BUTTON to true,
        SecurPassFeatures.SECURPASS to true,
        SecurPassFeatures.SECURPASS_EI_CE_NET to false
    ),
    params = SecurPassParams.entries
)

/**
 * Returns the same instance on every call.
 */
fun getSecurPassModuleConfiguration(): ModuleConfiguration = moduleConfiguration

fun isSecurPassEnabled(configuration: PulsarConfiguration): Boolean = configuration.isFeatureEnabled(SecurPassFeatures.SECURPASS)

fun isSecurPassEnabledForEiCeNet(configuration: PulsarConfiguration): Boolean =
    configuration.isFeatureEnabled(SecurPassFeatures.SECURPASS_EI_CE_NET)
