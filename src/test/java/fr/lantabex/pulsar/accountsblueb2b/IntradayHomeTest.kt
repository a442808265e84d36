/*
 * Drives the intraday home the way the app reaches it: the router turns the navigation key into a
 * home intent, the home asks for the welcome screen for a result, and the welcome's result is
 * handed back by hand. The home's balances, accounts label, time and operation summaries are then
 * compared with values worked out from the synthesis. A refresh is checked through its toast, and
 * a second launch must not ask for the welcome again. The second test sets an account filter in
 * the preferences before launch and expects that account's own balance.
 */
package fr.lantabex.pulsar.accountsblueb2b

import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import fr.lantabex.pulsar.accountsblueb2b.domain.repository.AccountsBlueUserPreferencesWrapper
import fr.lantabex.pulsar.accountsblueb2b.ui.home.AccountsBlueIntradayActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.welcome.AccountsBlueIntradayWelcomeActivity
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Job 1 and 5: the intraday home, opened through its navigation key, against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class IntradayHomeTest {

    @get:Rule
    val bank = IntradayStandIn()

    /**
     * Reads a TextView's text as a String, so it can be compared with formatted amounts and
     * resource strings.
     */
    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    @Test
    fun firstVisitWelcomesThenShowsTheSynthesisAndRefreshes() {
        // A plain Activity serves as the caller, so the intent the router starts is captured
        // through its shadow instead of being run.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalContext.get().get<NavigationRouter>().navigate(caller, NavigationKey.ACCOUNTS_BLUE_B2B_MAIN)
        val homeIntent = shadowOf(caller).nextStartedActivity
        // The !! throws if the router started an intent without an explicit component.
        assertEquals(AccountsBlueIntradayActivity::class.java.name, homeIntent.component!!.className)

        val home = launch<AccountsBlueIntradayActivity>(homeIntent).get()
        // On this first visit the home starts the welcome for a result, so the request is read
        // from the for-result queue.
        val welcomeRequest = shadowOf(home).nextStartedActivityForResult
        assertEquals(AccountsBlueIntradayWelcomeActivity::class.java.name, welcomeRequest.intent.component!!.className)
        val welcome = launch<AccountsBlueIntradayWelcomeActivity>(welcomeRequest.intent).get()
        welcome.view<TextView>(R.id.dismiss_button).performClick()
        assertTrue(welcome.isFinishing)
        // Robolectric does not deliver the welcome's result by itself, so it is handed to the home
        // here, before the test waits for the synthesis.
        shadowOf(home).receiveResult(welcomeRequest.intent, Activity.RESULT_OK, null)

        val synthesis = bank.synthesis()
        val types = bank.types()
        val recorded = types.filter { it.status == "C" }
        // Entries with status "T" or "S_T" are summed together for the in-process card.
        val inProcess = types.filter { it.status == "T" || it.status == "S_T" }
        // The values arrive after launch, so the test waits for non-empty text before it compares
        // anything.
        waitUntil { home.text(R.id.intraday_accounting_date_value).isNotEmpty() }
        assertEquals(Amount(synthesis.balance("balancePostingDate")).formatted(), home.text(R.id.intraday_accounting_date_value))
        assertEquals(Amount(synthesis.balance("balanceValueDate")).formatted(), home.text(R.id.intraday_value_date_value))
        assertEquals(home.getString(R.string.intraday_all_accounts), home.text(R.id.intraday_accounts_label))
        // Only the shape of the time is checked, for example "09:05", since the value depends on
        // the clock.
        assertTrue(home.text(R.id.intraday_date).matches(Regex("\\d{2}:\\d{2}")))
        // The count picks the plural form and is passed again as the first format argument,
        // followed by the formatted total; for example, 4 operations totalling 250.0 give
        // getQuantityString(plural, 4, 4, formatted 250.0).
        assertEquals(
            home.resources.getQuantityString(R.plurals.intraday_operations, recorded.sumOf { it.count }, recorded.sumOf { it.count }, Amount(recorded.sumOf { it.total }).formatted()),
            home.text(R.id.intraday_recorded_operations_content)
        )
        assertEquals(
            home.resources.getQuantityString(R.plurals.intraday_operations, inProcess.sumOf { it.count }, inProcess.sumOf { it.count }, Amount(inProcess.sumOf { it.total }).formatted()),
            home.text(R.id.intraday_in_process_operations_content)
        )

        // The accounts button triggers a refresh, and the test sees it only through the toast text
        // it waits for.
        home.view<TextView>(R.id.intraday_accounts_button).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.accounts_home_refreshed_toast) }

        // count() drains every intent the home has started so far, so the later check sees only
        // those of the second visit.
        generateSequence { shadowOf(home).nextStartedActivity }.count()
        val secondVisit = launch<AccountsBlueIntradayActivity>(homeIntent).get()
        val started = generateSequence { shadowOf(secondVisit).nextStartedActivity }.toList()
        // The first visit went through the welcome, so the second must not start it again.
        assertTrue(started.none { it.component?.className == AccountsBlueIntradayWelcomeActivity::class.java.name })
        waitUntil { secondVisit.text(R.id.intraday_accounting_date_value).isNotEmpty() }
    }

    @Test
    fun anAccountWithoutItsOwnLabelShowsItsSynthesis() {
        // Takes the first account whose identity has no contractLabel; first throws
        // NoSuchElementException when every account has one.
        val account = bank.read("/bapi/contract/v2/augmentedSynthesisViews").asJsonObject["items"].asJsonArray
            .map { it.asJsonObject["identity"].asJsonObject }
            .first { !it.has("contractLabel") }["customerReference"].asString
        // Both preferences are written before the launch, so the home reads them when it starts.
        GlobalContext.get().get<AccountsBlueUserPreferencesWrapper>().run {
            setFirstAccess(true)
            setAccountFilter(account)
        }
        val home = launch<AccountsBlueIntradayActivity>(Intent(RuntimeEnvironment.getApplication(), AccountsBlueIntradayActivity::class.java)).get()
        // The expected balance comes from the synthesis limited to that reference through the
        // listeNumerosComptes query.
        val expected = Amount(bank.synthesis(account).balance("balancePostingDate")).formatted()
        // The test waits for this exact value and fails if waitUntil gives up before the text
        // matches.
        waitUntil { home.text(R.id.intraday_accounting_date_value) == expected }
    }
}
