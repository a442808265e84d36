/*
 * Answers the app's navigation-menu questions: whether an item is available, which activity it
 * opens, whether it is activated, and which item an activity class belongs to. Availability
 * depends on which module ids are registered in the PulsarConfiguration. Activation and the
 * transfer target depend on feature flags. Each item id is handled in several parallel when
 * blocks, so adding an item means updating each of them.
 */
package fr.lantabex.pulsar.appblueb2b.configuration

import android.app.Activity
import android.view.MenuItem
import fr.bdp.cyberplus.pro.R
import fr.lantabex.pulsar.accounts.ui.synthesis.SynthesisActivity
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuActivity
import fr.lantabex.pulsar.appcommon.ui.navigation.NavigationConfiguration
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.ui.manage.CardManageActivity
import fr.lantabex.pulsar.cards.ui.paymentmethod.CardPaymentMethodActivity
import fr.lantabex.pulsar.documentsblue.ui.hub.DocumentHubActivity
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transferb2b.configuration.TransferB2BFeatures
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainActivity
import fr.lantabex.pulsar.transferblueb2b.ui.main.TransferBlueMainActivity

/**
 * Keeps no state besides the configuration, which it reads for module ids and feature flags.
 */
internal class B2bNavigationConfiguration(private val configuration: PulsarConfiguration) : NavigationConfiguration {

    override fun isItemAvailable(item: MenuItem): Boolean {
        val active = when (item.itemId) {
            // An item is available only if a module with the matching id is registered. nav_extra
            // is always available, and unknown ids never are.
            R.id.nav_account -> configuration.moduleConfigurations.any { it.moduleId == "accounts" }
            R.id.nav_transfer -> configuration.moduleConfigurations.any { it.moduleId == "transfer-blue-b2b" }
            R.id.nav_cards -> configuration.moduleConfigurations.any { it.moduleId == "cards" }
            R.id.nav_extra -> true
            R.id.nav_document -> configuration.moduleConfigurations.any { it.moduleId == "documentsblue" }
            else -> false
        }

        return active
    }

    override fun resolveActivity(item: MenuItem): Class<out Activity>? {
        return when (item.itemId) {
            R.id.nav_account -> SynthesisActivity::class.java
            // When NEW_MAIN_MENU_B2B is enabled, this opens TransferB2BMainActivity; otherwise it
            // opens TransferBlueMainActivity.
            R.id.nav_transfer -> if (configuration.isFeatureEnabled(TransferB2BFeatures.NEW_MAIN_MENU_B2B)) TransferB2BMainActivity::class.java else TransferBlueMainActivity::class.java
            R.id.nav_cards -> CardManageActivity::class.java
            R.id.nav_extra -> ExtraMenuActivity::class.java
            R.id.nav_document -> DocumentHubActivity::class.java
            else -> null
        }
    }

    override fun isItemActivated(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Items other than transfer and cards always count as activated.
            R.id.nav_transfer -> configuration.isFeatureEnabled(TransfersFeatures.ACTIVATE_TRANSFER)
            R.id.nav_cards -> configuration.isFeatureEnabled(CardFeatures.CARD_ACTIVATE)
            else -> true
        }
    }

    override fun getMenuId(activity: Class<*>): Int {
        // Class.package is null for classes without a package, which makes this throw.
        val packageName = activity.`package`?.name ?: throw IllegalStateException("Unknown package")
        return when {
            // Prefixes are checked top to bottom and the first match wins. For example,
            // "fr.lantabex.pulsar.accountssdk" maps to nav_account, and any transferb2b or
            // transferblueb2b package maps to nav_transfer.
            packageName.startsWith("fr.lantabex.pulsar.accounts") -> R.id.nav_account
            packageName.startsWith("fr.lantabex.pulsar.transfer") -> R.id.nav_transfer
            // CardPaymentMethodActivity skips this branch, and its cards package matches no later
            // prefix, so it ends as nav_extra.
            packageName.startsWith("fr.lantabex.pulsar.cards") && activity != CardPaymentMethodActivity::class.java -> R.id.nav_cards
            packageName.startsWith("fr.lantabex.pulsar.documentsblue") -> R.id.nav_document
            else -> R.id.nav_extra
        }
    }
}
