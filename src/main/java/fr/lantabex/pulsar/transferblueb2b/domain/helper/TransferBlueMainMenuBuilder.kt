/*
 * Builds the transfer main menu from feature flags. Each row property and getRows is a getter that
 * re-reads the configuration on every call, so nothing is cached and the menu reflects the flags
 * at the moment it is queried. The transfer entries depend on flags from this module's own
 * configuration. The payee, direct debit and trays entries depend on shared transfer B2B flags.
 * loadPayeeRows also requires a user habilitation.
 */
package fr.lantabex.pulsar.transferblueb2b.domain.helper

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.habilitations.TransferHabilitationKey
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabledWithHabilitation
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.transferb2b.configuration.TransferB2BFeatures
import fr.lantabex.pulsar.transferb2b.domain.helper.TransferB2BMainMenuBuilder
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainOptionRow
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainRow
import fr.lantabex.pulsar.transferblueb2b.R
import fr.lantabex.pulsar.transferblueb2b.configuration.TransferBlueFeatures
import fr.lantabex.pulsar.transferblueb2b.configuration.findModuleConfiguration

/**
 * Menu builder for the BLUE Transfer features.
 */
class TransferBlueMainMenuBuilder(private val configuration: PulsarConfiguration) : TransferB2BMainMenuBuilder {

    /**
     * True when either the SEPA transfer flag or the B2B instant payment flag is on in the module
     * configuration. It gates both instantRow and the first two option rows.
     */
    private val transferAvailable
        get() = configuration.findModuleConfiguration().isFeatureEnabled(TransferBlueFeatures.TRANSFER_SEPA) ||
                configuration.findModuleConfiguration().isFeatureEnabled(TransferBlueFeatures.INSTANT_PAYMENT_B2B)

    /**
     * Read from the shared configuration rather than the module one. It gates sepaRow and the
     * payee list option.
     */
    private val payeeManagementAvailable
        get() = configuration.isFeatureEnabled(TransferB2BFeatures.PAYEE_MANAGEMENT_B2B)

    /**
     * Despite the property name, this yields the payee management row, or null when payee
     * management is off.
     */
    override val sepaRow: TransferB2BMainRow?
        get() = if (payeeManagementAvailable) TransferB2BMainRow.PayeeManagement() else null

    override val instantRow: TransferB2BMainRow?
        get() = if (transferAvailable) TransferB2BMainRow.Transfer() else null

    /**
     * The order is fixed: transfer, history, then payee list. With both flags off the list is
     * empty. With only payee management on it holds one row.
     */
    override fun getRows() = mutableListOf<TransferB2BMainOptionRow>().apply {
        if (transferAvailable) {
            addAll(
                listOf(
                    TransferB2BMainOptionRow.TransferOptionRow(
                        R.string.transfer_blue_menu_transfer,
                        NavigationKey.TRANSFER_MAIN
                    ),
                    TransferB2BMainOptionRow.TransferOptionRow(
                        R.string.transfer_blue_menu_history,
                        NavigationKey.TRANSFER_HISTORY
                    )
                )
            )
        }

        if (payeeManagementAvailable) {
            add(
                TransferB2BMainOptionRow.TransferOptionRow(
                    R.string.transfer_blue_menu_payee_list,
                    NavigationKey.TRANSFER_B2B_PAYEE_LIST
                )
            )
        }
    }

    /**
     * Yields the direct debit row when the card direct debit flag is on, and null otherwise.
     */
    override val payeeRow: TransferB2BMainRow?
        get() = if (configuration.isFeatureEnabled(TransferB2BFeatures.CARD_FEATURE_DIRECT_DEBIT)) {
            TransferB2BMainRow.DirectDebit()
        } else {
            null
        }

    /**
     * Yields the Parapheur row only when both the operation trays flag and the matching
     * habilitation are enabled; otherwise it yields null.
     */
    override suspend fun loadPayeeRows(): TransferB2BMainRow? =
        if (configuration.isFeatureEnabledWithHabilitation(
                TransferB2BFeatures.OPERATION_TRAYS_VIEW,
                TransferHabilitationKey.TRANSFER_OPERATION_TRAYS_VIEW_ENABLED
            )
        ) {
            TransferB2BMainRow.Parapheur()
        } else {
            null
        }
}
