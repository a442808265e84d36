package fr.lantabex.pulsar.transfer.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.TechnicalKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationActivity
import fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsActivity

/**
 * Flags of the transfer module, off until the brand or the server's digital parameters turn them
 * on (by constant name).
 */
enum class TransfersFeatures : ConfigurationKey {
    ACTIVATE_TRANSFER,
    ADD_PAYEE,
    DISPLAY_PRO_INDICATOR,
    INSTANT_PAYMENT,
    INTERSTITIAL_PROMOTIONAL,
    PAYEE_COUNTRY_SELECTION,
    PAYEE_NEW_ADD_INFORMATION,
    PAYLIB_PTOP,
    TRANSFER_ADD_CONTACT_WITH_EMAIL,
    TRANSFER_DISPLAY_REFERENCE_DEBTOR_EDITION,
    TRANSFER_EPI,
    TRANSFER_LIFE_INSURANCE,
    TRANSFER_LIMITS_CONSULTATION,
    TRANSFER_PAYLIB_TO_WERO,
    TRANSFER_WISE;

    override fun getKey(): String? = null
}

/**
 * Parameters of the transfer module: the bank name shown for payees whose bank is unknown.
 */
enum class TransferParams : TechnicalKey {
    DEFAULT_BANK_NAME;

    override fun technicalKey(): String? = null
}

/**
 * TRANSFER_CREATION opens the transfer form, TRANSFER_PTOP_ACCOUNT_SETTINGS the Paylib account
 * settings (the enrolment as it stands); TRANSFER_MAIN belongs to the B2B landing
 * (transferblueb2b), and the history list the hub links to (TRANSFER_HISTORY) is not part of
 * the first commit.
 */
private val moduleConfiguration = ModuleConfiguration(
    moduleId = "transfer",
    description = stringFactoryOf(R.string.transfer_module_name),
    features = TransfersFeatures.entries.associateWith { false },
    destinations = mapOf(
        NavigationKey.TRANSFER_CREATION to TransferCreationActivity::class.java,
        NavigationKey.TRANSFER_PTOP_ACCOUNT_SETTINGS to TransferPtoPAccountSettingsActivity::class.java
    ),
    params = TransferParams.entries
)

/**
 * Returns the same instance on every call, built once when the file loads.
 */
fun getTransferModuleConfiguration(): ModuleConfiguration = moduleConfiguration

/**
 * The transfer module's configuration within configuration (the instance registered there).
 */
fun transferConfiguration(configuration: PulsarConfiguration): ModuleConfiguration =
    configuration.moduleConfigurations.first { it.moduleId == moduleConfiguration.moduleId }

fun PulsarConfiguration.toTransferConfiguration(): ModuleConfiguration = transferConfiguration(this)
