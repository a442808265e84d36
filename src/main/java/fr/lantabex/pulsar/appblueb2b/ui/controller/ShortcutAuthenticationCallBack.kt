/*
 * Turns launcher shortcuts on or off from the module feature flags once authentication succeeds.
 * The callback reads the accounts and transfer module configurations and hands a yes/no decision
 * for each shortcut to ShortcutHelper.
 */
package fr.lantabex.pulsar.appblueb2b.ui.controller

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.findAccountsModuleConfiguration
import fr.lantabex.pulsar.appcommon.ui.shorcuts.Shortcut
import fr.lantabex.pulsar.appcommon.ui.shorcuts.ShortcutHelper
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.transferblueb2b.configuration.TransferBlueFeatures
import fr.lantabex.pulsar.transferblueb2b.configuration.findModuleConfiguration
import io.reactivex.rxjava3.core.Completable

/**
 * ShortcutAuthenticationCallBack
 *
 * this callback will configure shortcuts on the launcher
 *
 */
class ShortcutAuthenticationCallBack(
    private val configuration: PulsarConfiguration,
    private val shortcutHelper: ShortcutHelper
) : AuthenticationCallback {

    /**
     * fromAction defers the work, so shortcuts change only when the Completable is subscribed, and
     * again on each later subscription; an exception in configureShortcuts becomes an error
     * signal.
     */
    override fun onAuthenticationSuccess(): Completable = Completable.fromAction(::configureShortcuts)

    private fun configureShortcuts() = shortcutHelper.run {
        // The RIB/IBAN shortcut follows the DISPLAY_RIB_IBAN flag exactly.
        setShortcutEnabled(Shortcut.RIB_IBAN, configuration.findAccountsModuleConfiguration().isFeatureEnabled(AccountsFeatures.DISPLAY_RIB_IBAN))
        // Enabled if either transfer feature is on: SEPA off but instant payment on still enables
        // it; the second lookup runs only when SEPA is off.
        setShortcutEnabled(Shortcut.TRANSFER,
            configuration.findModuleConfiguration().isFeatureEnabled(TransferBlueFeatures.TRANSFER_SEPA) ||
                    configuration.findModuleConfiguration().isFeatureEnabled(TransferBlueFeatures.INSTANT_PAYMENT_B2B))
    }
}
