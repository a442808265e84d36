/*
 * Assembles one ModuleConfiguration for the "transfer-b2b" module from a localized module name, a
 * feature-flag map keyed by TransferB2BFeatures and a table from navigation keys to payee screen
 * activities. getConfiguration hands out that same instance on every call.
 */
package fr.lantabex.pulsar.transferb2b.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transferb2b.R
import fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.TransferB2BPayeeCountrySelectionActivity
import fr.lantabex.pulsar.transferb2b.ui.payee.detail.TransferB2BPayeeDetailActivity
import fr.lantabex.pulsar.transferb2b.ui.payee.new_.TransferB2BNewPayeeActivity
import fr.lantabex.pulsar.transferb2b.ui.payee.payeelist.TransferB2BPayeeListActivity
import fr.lantabex.pulsar.transferb2b.ui.payee.update.TransferB2BPayeeUpdateActivity

/**
 * Only NEW_MAIN_MENU_B2B is true here, and its getKey() returns null because it declares no
 * paramKey.
 */
private val featureFlags = mapOf(
    TransferB2BFeatures.PAYEE_EDITION to false,
    TransferB2BFeatures.PAYEE_MAKE_TRANSFER to false,
    TransferB2BFeatures.CENET_ORDER_SIGNATURE to false,
    TransferB2BFeatures.OPERATION_TRAYS_VIEW to false,
    TransferB2BFeatures.PAYEE_MANAGEMENT_B2B to false,
    TransferB2BFeatures.CARD_FEATURE_DIRECT_DEBIT to false,
    TransferB2BFeatures.NEW_MAIN_MENU_B2B to true
)

/**
 * Maps five navigation keys, each to a distinct payee screen class.
 */
private val activityByKey = mapOf(
    NavigationKey.TRANSFER_PAYEE_COUNTRY_SELECTION to TransferB2BPayeeCountrySelectionActivity::class.java,
    NavigationKey.TRANSFER_B2B_NEW_PAYEE to TransferB2BNewPayeeActivity::class.java,
    NavigationKey.TRANSFER_B2B_PAYEE_LIST to TransferB2BPayeeListActivity::class.java,
    NavigationKey.TRANSFER_B2B_PAYEE_DETAIL to TransferB2BPayeeDetailActivity::class.java,
    NavigationKey.TRANSFER_B2B_PAYEE_UPDATE to TransferB2BPayeeUpdateActivity::class.java
)

/**
 * Built once when the file's top-level properties initialize, so later calls never rebuild it.
 */
private val configuration = ModuleConfiguration(
    "transfer-b2b",
    stringFactoryOf(R.string.transfer_b2b_module_name),
    featureFlags,
    activityByKey
)

/**
 * The return type is inferred as ModuleConfiguration.
 */
fun getConfiguration() = configuration
