package fr.lantabex.pulsar.accounts

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.accounts.configuration.getAccountsModule
import fr.lantabex.pulsar.accounts.configuration.getAccountsModuleConfiguration
import fr.lantabex.pulsar.accounts.ui.synthesis.SynthesisActivity
import fr.lantabex.pulsar.accountsblueb2b.configuration.getAccountsBlueModule
import fr.lantabex.pulsar.accountsblueb2b.configuration.getModuleConfiguration
import fr.lantabex.pulsar.accountsblueb2b.ui.home.AccountsBlueIntradayActivity
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The accounts tab against the stand-in: its accounts with their balances, and the intraday
 * block (for all accounts, none being chosen) that opens the intraday screens.
 */
@RunWith(RobolectricTestRunner::class)
class SynthesisTest {

    @get:Rule
    val bank = PulsarStandIn(
        { listOf(getAccountsModule(), getAccountsBlueModule()) },
        { listOf(getAccountsModuleConfiguration(), getModuleConfiguration()) }
    )

    @Test
    fun showsTheAccountsAndTheIntradayBlockWhichOpensIntraday() {
        // The habilitation is given before navigating, so every screen started afterwards sees the
        // user with INTRADAY.
        bank.configuration.currentUser = bank.configuration.currentUser.copy(habilitations = setOf("INTRADAY"))
        // Robolectric does not start the next activity itself. The router's start from a bare
        // caller is queued, and that intent is then launched as SynthesisActivity.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalContext.get().get<NavigationRouter>().navigate(caller, NavigationKey.ACCOUNTS_SYNTHESIS)
        val synthesis = launch<SynthesisActivity>(shadowOf(caller).nextStartedActivity).get()

        // Only the identity object of each item is kept; its labels and balance are what a row
        // shows.
        val accounts = bank.read("/bapi/contract/v2/augmentedSynthesisViews").asJsonObject["items"].asJsonArray
            .map { it.asJsonObject["identity"].asJsonObject }
        val list = synthesis.view<ViewGroup>(R.id.synthesisAccounts)
        // Requests run on their own threads, so the test waits until there is one row per account
        // before comparing.
        waitUntil { list.childCount == accounts.size }
        accounts.forEachIndexed { index, account ->
            val balance = account["balance"].asJsonObject
            val value = balance["value"].asDouble
            // Expected text: contractLabel, else productLabel, else empty, then the amount in the
            // balance's currency when a currencyCode is given. For example, with no contractLabel
            // the row shows the productLabel.
            assertEquals(
                synthesis.getString(
                    R.string.synthesis_account,
                    (account["contractLabel"] ?: account["productLabel"])?.asString.orEmpty(),
                    (balance["currencyCode"]?.let { Amount(value, it.asString) } ?: Amount(value)).formatted()
                ),
                (list.getChildAt(index) as TextView).text.toString()
            )
        }

        val intraday = synthesis.view<TextView>(R.id.synthesisIntraday)
        // The block's text is filled only after its request answers.
        waitUntil { intraday.text.isNotEmpty() }
        assertTrue(intraday.text.contains(synthesis.getString(R.string.intraday_all_accounts))) // no account chosen
        intraday.performClick()
        // The click's effect is checked through the intent queued by Robolectric: its target class
        // must be the intraday activity.
        assertEquals(AccountsBlueIntradayActivity::class.java.name, shadowOf(synthesis).nextStartedActivity.component!!.className)
    }
}
