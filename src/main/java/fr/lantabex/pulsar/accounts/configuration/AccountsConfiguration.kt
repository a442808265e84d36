/*
 * Builds the configuration of the "accounts" module: its flags, a display name, and one
 * destination that opens SynthesisActivity for the synthesis navigation key. Extension functions
 * find this module in a PulsarConfiguration by its id and read two of its flags from it, so the
 * module has to be in that configuration's list before they are called.
 */
package fr.lantabex.pulsar.accounts.configuration

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.synthesis.SynthesisActivity
import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * Flags of the "accounts" module. They have no server key, so the digital parameters name them
 * by constant name.
 */
enum class AccountsFeatures : ConfigurationKey {
    MORTGAGE_REDIRECTION_ENABLED,
    ACCOUNT_LIST_HEADER,
    ACCOUNT_SEARCH,
    CLASSIC_OPERATION_SEARCH,
    CLASSIC_OPERATION_DATE_INTERVAL,
    CLASSIC_DETAIL_VIEW_OPERATION,
    DISPLAY_RIB_IBAN,
    ACTIVATION_POSTPAYMENT,
    TRANSACTION_ORDERING,
    PAYMENT_PRINT_VISIBLE,
    PRO_ACCOUNT_CHECK;

    override fun getKey(): String? = null
}

/**
 * The flag map is built from AccountsFeatures.entries, so any constant added to the enum is
 * included and starts at false.
 */
private val moduleConfiguration = ModuleConfiguration(
    moduleId = "accounts",
    description = stringFactoryOf(R.string.accounts_module_name),
    features = AccountsFeatures.entries.associateWith { false },
    destinations = mapOf(NavigationKey.ACCOUNTS_SYNTHESIS to SynthesisActivity::class.java)
)

/**
 * Returns the one instance created when this file is first loaded, not a new configuration on each
 * call.
 */
fun getAccountsModuleConfiguration(): ModuleConfiguration = moduleConfiguration

/**
 * The "accounts" module of this configuration; throws NoSuchElementException when it isn't added.
 */
fun PulsarConfiguration.findAccountsModuleConfiguration(): ModuleConfiguration =
    moduleConfigurations.first { it.moduleId == "accounts" }

/**
 * Both flag readers look the module up on every call and fail in the same way as that lookup.
 */
fun PulsarConfiguration.isPaymentPrintVisible(): Boolean =
    findAccountsModuleConfiguration().isFeatureEnabled(AccountsFeatures.PAYMENT_PRINT_VISIBLE)

fun PulsarConfiguration.isProAccountCheckEnabled(): Boolean =
    findAccountsModuleConfiguration().isFeatureEnabled(AccountsFeatures.PRO_ACCOUNT_CHECK)
