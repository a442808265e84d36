/*
 * Checks the wiring of the intraday module: every screen's presenter resolves from Koin, and the
 * module's ModuleConfiguration is registered and routes its navigation key to the home activity.
 * The rule starts the app with getAccountsBlueModule() and getModuleConfiguration(), so the test
 * reads back what that start registered.
 */
package fr.lantabex.pulsar.accountsblueb2b

import fr.lantabex.pulsar.accountsblueb2b.configuration.getModuleConfiguration
import fr.lantabex.pulsar.accountsblueb2b.ui.home.AccountsBlueIntradayActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.home.AccountsBlueIntradayContract
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.AccountsBlueIntradayOperationsContract
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.AccountsBlueIntradayOperationsFilterContract
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.AccountsBlueIntradaySettingsContract
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.accounts.AccountsBlueIntradaySettingsAccountsContract
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.currency.AccountsBlueIntradaySettingsCurrencyContract
import fr.lantabex.pulsar.accountsblueb2b.ui.welcome.AccountsBlueIntradayWelcomeContract
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Job 5: getAccountsBlueModule() gives every screen its presenter, and the module's
 * ModuleConfiguration, registered in the configuration, maps its navigation key to the home.
 */
@RunWith(RobolectricTestRunner::class)
class IntradayModuleTest {

    @get:Rule
    val bank = IntradayStandIn()

    @Test
    fun moduleProvidesEveryPresenterAndMapsTheNavigationKey() {
        // The global Koin context is the one the rule started for this test.
        val koin = GlobalContext.get()
        // koin.get resolves each presenter by its KClass and throws if no definition exists;
        // assertNotNull also fails if the definition yields null.
        listOf(
            AccountsBlueIntradayContract.Presenter::class,
            AccountsBlueIntradayWelcomeContract.Presenter::class,
            AccountsBlueIntradayOperationsContract.Presenter::class,
            AccountsBlueIntradayOperationsFilterContract.Presenter::class,
            AccountsBlueIntradaySettingsContract.Presenter::class,
            AccountsBlueIntradaySettingsAccountsContract.Presenter::class,
            AccountsBlueIntradaySettingsCurrencyContract.Presenter::class
        ).forEach { assertNotNull(koin.get<Any>(it)) }

        // single throws when no configuration, or more than one, has the id "accounts-blue-b2b",
        // and assertSame needs the registered object to be the very instance that
        // getModuleConfiguration() returns here, not just an equal one.
        assertSame(getModuleConfiguration(), bank.configuration.moduleConfigurations.single { it.moduleId == "accounts-blue-b2b" })
        // destinations maps a NavigationKey to an activity class, and ACCOUNTS_BLUE_B2B_MAIN must
        // lead to the home.
        assertEquals(AccountsBlueIntradayActivity::class.java, getModuleConfiguration().destinations[NavigationKey.ACCOUNTS_BLUE_B2B_MAIN])
    }
}
