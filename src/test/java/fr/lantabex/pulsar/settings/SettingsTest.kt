/*
 * Runs the settings screen and MenuBuilder against a Koin graph built from the login, accounts and
 * settings modules, the services below and appInformation, with six module configurations. Feature
 * flags are set on shared configuration objects. For that reason, flags and before record five
 * flags' states when the test instance is built, and restoreFlags writes them back after each
 * test. The first test reads the list's rows and toggles switches through switchOf, then checks
 * the stored preferences and a freshly launched screen. The second test calls MenuBuilder directly
 * with SettingsData, changing the rule's synthesis parameters and current user between calls.
 */
package fr.lantabex.pulsar.settings

import android.content.Intent
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.getAccountsModule
import fr.lantabex.pulsar.accounts.configuration.getAccountsModuleConfiguration
import fr.lantabex.pulsar.accountssdk.domain.model.Account
import fr.lantabex.pulsar.accountssdk.domain.model.AccountFamily
import fr.lantabex.pulsar.accountssdk.domain.model.AccountSubFamilyType
import fr.lantabex.pulsar.accountssdk.domain.model.Card
import fr.lantabex.pulsar.comm.bapi.services.wero.WeroApi
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.login.appInformation
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.getLoginModule
import fr.lantabex.pulsar.login.configuration.getLoginModuleConfiguration
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.general.getGeneralModuleConfiguration
import fr.lantabex.pulsar.sdk.domain.model.ServiceType
import fr.lantabex.pulsar.sdk.domain.model.SynthesisParameters
import fr.lantabex.pulsar.sdk.domain.model.accounts.ContractType
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.sdk.utils.discreetmode.DiscreetModeUseCase
import fr.lantabex.pulsar.securpass.configuration.SecurPassFeatures
import fr.lantabex.pulsar.securpass.configuration.getSecurPassModuleConfiguration
import fr.lantabex.pulsar.settings.configuration.getSettingsModule
import fr.lantabex.pulsar.settings.configuration.getSettingsModuleConfiguration
import fr.lantabex.pulsar.settings.ui.main.MenuBuilder
import fr.lantabex.pulsar.settings.ui.main.SettingsActivity
import fr.lantabex.pulsar.settings.ui.main.SettingsData
import fr.lantabex.pulsar.settings.ui.main.adapters.ActionType
import fr.lantabex.pulsar.settings.ui.main.adapters.Header
import fr.lantabex.pulsar.settings.ui.main.adapters.LabelDetailEntry
import fr.lantabex.pulsar.settings.ui.main.adapters.SwitchDetailEntry
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.configuration.getTransferModuleConfiguration
import fr.lantabex.pulsar.transfer.domain.repository.WeroRepository
import fr.lantabex.pulsar.transfer.domain.usecase.WeroEnrollmentUseCase
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 5: the settings menu as the app joins it (settings, login, accounts and Wero services)
 * against the bank stand-in; then the rules of its rows.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @get:Rule
    val bank = PulsarStandIn(
        { listOf(getLoginModule(), getAccountsModule(), getSettingsModule(), services, appInformation) },
        {
            listOf(
                getSettingsModuleConfiguration(), getGeneralModuleConfiguration(), getLoginModuleConfiguration(),
                getAccountsModuleConfiguration(), getTransferModuleConfiguration(), getSecurPassModuleConfiguration()
            )
        }
    )

    /**
     * The flags either test may change; restoreFlags pairs them by position with before.
     */
    private val flags: List<Pair<ModuleConfiguration, ConfigurationKey>> = listOf(
        getGeneralModuleConfiguration() to GeneralFeatures.DISCREET_MODE,
        getLoginModuleConfiguration() to LoginFeatures.AUTHENT_HAPTIC_FEEDBACK,
        getTransferModuleConfiguration() to TransfersFeatures.TRANSFER_EPI,
        getAccountsModuleConfiguration() to AccountsFeatures.ACTIVATION_POSTPAYMENT,
        getSecurPassModuleConfiguration() to SecurPassFeatures.SECURPASS_EI_CE_NET
    )
    /**
     * Evaluated when the instance is built, before any test body runs, so it holds the states to
     * restore.
     */
    private val before = flags.map { (module, flag) -> module.isFeatureEnabled(flag) }

    @After
    fun restoreFlags() = flags.zip(before).forEach { (flag, state) -> flag.first.setFeature(flag.second, state) }

    /**
     * Resolves from the global Koin context the rule starts for each test.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get<T>()

    private fun RecyclerView.switchOf(type: ActionType): CompoundButton {
        // A switch of that type must exist in the rows; otherwise the position is -1 and the wait
        // below never succeeds.
        val position = rows().indexOfFirst { it is SwitchDetailEntry && it.actionType == type }
        // RecyclerView binds holders only near the visible area, so the row is scrolled to before
        // its holder is looked up.
        scrollToPosition(position)
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById<CompoundButton>(R.id.settings_item_switch)!!
    }

    @Test
    fun showsTheSectionsAndSwitchesItsDataComputesAndStoresASwitchedPreference() {
        // The flags are set before the launch so the menu is built with them.
        getGeneralModuleConfiguration().setFeature(GeneralFeatures.DISCREET_MODE, true)
        getLoginModuleConfiguration().setFeature(LoginFeatures.AUTHENT_HAPTIC_FEEDBACK, true)
        getTransferModuleConfiguration().setFeature(TransfersFeatures.TRANSFER_EPI, true)
        val app = RuntimeEnvironment.getApplication()
        val screen = launch<SettingsActivity>(Intent(app, SettingsActivity::class.java)).get()
        val list = screen.view<RecyclerView>(R.id.settings_list)
        waitUntil { list.rows().isNotEmpty() }

        val rows = list.rows()
        // Five section headers are expected with these flags on.
        assertEquals(5, rows.count { it is Header })
        val switches = rows.filterIsInstance<SwitchDetailEntry>().associateBy { it.actionType }
        // Exactly these three switches appear; discreet mode is listed but starts unchecked.
        assertEquals(setOf(ActionType.IDENTIFIER, ActionType.DISCREET_MODE, ActionType.HAPTIC_FEEDBACK), switches.keys)
        assertTrue(switches.getValue(ActionType.HAPTIC_FEEDBACK).checked)
        assertFalse(switches.getValue(ActionType.DISCREET_MODE).checked)
        assertTrue(rows.any { it is LabelDetailEntry && it.actionType == ActionType.WERO })

        list.switchOf(ActionType.HAPTIC_FEEDBACK).performClick()
        // The preference is read with a default of true, so false proves a stored false rather
        // than a missing key.
        assertFalse(koin<AndroidUserPreferencesWrapper>().getBoolean("PREF_KEY_HAPTIC_FEEDBACK", true))
        list.switchOf(ActionType.DISCREET_MODE).performClick()
        // Discreet mode is stored asynchronously, so the test waits until the use case reports it
        // enabled.
        waitUntil { koin<DiscreetModeUseCase>().isDiscreetModeEnabled().blockingGet() }

        // Shown again as stored
        val again = launch<SettingsActivity>(Intent(app, SettingsActivity::class.java)).get().view<RecyclerView>(R.id.settings_list)
        // A new screen must show both switches as stored: discreet mode on, haptic feedback off.
        waitUntil { again.rows().any { it is SwitchDetailEntry && it.actionType == ActionType.DISCREET_MODE && it.checked } }
        assertFalse(again.rows().filterIsInstance<SwitchDetailEntry>().first { it.actionType == ActionType.HAPTIC_FEEDBACK }.checked)
    }

    @Test
    fun menuRulesForDeferPaymentAndSecurPass() {
        getAccountsModuleConfiguration().setFeature(AccountsFeatures.ACTIVATION_POSTPAYMENT, true)
        // The defer-payment row needs the AUGMENTED contract type, and the default parameters are
        // set again further down to show it disappears.
        bank.configuration.synthesisParameters = SynthesisParameters(contractType = ContractType.AUGMENTED)
        val menu = koin<MenuBuilder>()
        // Only withCard has a card; the defer row depends on at least one account having one.
        val withCard = Account("1", AccountFamily(AccountSubFamilyType.UNKNOWN), "", "", null, null, null, null, cards = listOf(Card("c", "g")))
        val withoutCard = Account("2", AccountFamily(AccountSubFamilyType.UNKNOWN), "", "", null, null, null, null)
        // Returns the defer-payment switch, or null when the menu leaves it out.
        fun defer(data: SettingsData) =
            menu.buildAccountSettings(data).filterIsInstance<SwitchDetailEntry>().firstOrNull { it.actionType == ActionType.DEFER_PAYMENT }

        // Needs the advanced settings and an account with a card; checked as the user chose
        assertEquals(true, defer(SettingsData(isAdvancedSettingsActive = true, deferPayment = true, accounts = listOf(withoutCard, withCard)))?.checked)
        // Without deferPayment given, the switch is present but unchecked.
        assertEquals(false, defer(SettingsData(isAdvancedSettingsActive = true, accounts = listOf(withCard)))?.checked)
        // With advanced settings off, the row is gone even though deferPayment is set.
        assertEquals(null, defer(SettingsData(isAdvancedSettingsActive = false, deferPayment = true, accounts = listOf(withCard))))
        // The row is also gone when no account has a card.
        assertEquals(null, defer(SettingsData(isAdvancedSettingsActive = true, accounts = listOf(withoutCard))))
        bank.configuration.synthesisParameters = SynthesisParameters()
        // Default synthesis parameters drop the row even with a card and advanced settings.
        assertEquals(null, defer(SettingsData(isAdvancedSettingsActive = true, accounts = listOf(withCard))))

        // SecurPass: never for a company; for an individual enterprise only with its own flag
        fun securPassShown(serviceType: ServiceType): Boolean {
            // Only the service type of the current user changes; every other field is copied.
            bank.configuration.currentUser = bank.configuration.currentUser.copy(serviceType = serviceType)
            return menu.buildSecuritySettings().any { it is LabelDetailEntry && it.actionType == ActionType.SECURPASS }
        }
        assertFalse(securPassShown(ServiceType.MORAL_PERSON))
        assertTrue(securPassShown(ServiceType.PRIVATE))
        assertFalse(securPassShown(ServiceType.EI_CE_NET))
        // The flag is turned on for the last case, and restoreFlags resets it after the test.
        getSecurPassModuleConfiguration().setFeature(SecurPassFeatures.SECURPASS_EI_CE_NET, true)
        assertTrue(securPassShown(ServiceType.EI_CE_NET))
    }
}

/**
 * What the app's other modules give the settings: the Wero and SecurPass services of the transfer
 * module (whose Koin module is not in the build yet); the build facts are the login tests'.
 */
private val services = module {
    // Each single is built once from dependencies Koin resolves; WeroApi takes three of them.
    single { WeroApi(get(), get(), get()) }
    single { WeroRepository(get()) }
    single { SecurPassRepository(get()) }
    single { WeroEnrollmentUseCase(get()) }
}
