/*
 * Covers the intraday settings, where an account or currency is picked, and the account picker's
 * recent list and search. Settings is started from the home for a result, starts the account
 * picker for a result, and the test feeds each result back by hand through the shadows. Save is
 * enabled only while the picked account differs from the saved one; saving reloads the home on
 * that account. The picker lists the accounts from augmentedSynthesisViews whose subProductFamily
 * code is not "CED", under a recent section headed by IntradaySettingsAllAccounts. It keeps
 * earlier picks across launches.
 */
package fr.lantabex.pulsar.accountsblueb2b

import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccount
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccountsSection
import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAllAccounts
import fr.lantabex.pulsar.accountsblueb2b.domain.repository.AccountsBlueUserPreferencesWrapper
import fr.lantabex.pulsar.accountsblueb2b.ui.controller.createAccountsSettingsIntent
import fr.lantabex.pulsar.accountsblueb2b.ui.controller.createSettingsIntent
import fr.lantabex.pulsar.accountsblueb2b.ui.home.AccountsBlueIntradayActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.AccountsBlueIntradaySettingsActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.accounts.AccountsBlueIntradaySettingsAccountsActivity
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.currency.AccountsBlueIntradaySettingsCurrencyActivity
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 3: the settings (account and currency, save enabled once changed, home reloads), the account
 * picker with recent accounts and search, the currency picker; plus the settings rules.
 */
@RunWith(RobolectricTestRunner::class)
class IntradaySettingsTest {

    @get:Rule
    val bank = IntradayStandIn()

    /**
     * A getter, so each use reads RuntimeEnvironment's current application.
     */
    private val application get() = RuntimeEnvironment.getApplication()

    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Searches the view tree depth first and returns the first SearchView found; a leaf that is
     * not a SearchView gives null.
     */
    private fun View.findSearchView(): SearchView? = when (this) {
        is SearchView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findSearchView() }
        else -> null
    }

    /**
     * Opens a new account picker and waits for its rows, returning both so tests can destructure
     * them.
     */
    private fun pickerRows(): Pair<AccountsBlueIntradaySettingsAccountsActivity, RecyclerView> {
        val picker = launch<AccountsBlueIntradaySettingsAccountsActivity>(application.createAccountsSettingsIntent()).get()
        val list = picker.view<RecyclerView>(R.id.intraday_accounts_recycler_view)
        waitUntil { list.rows().isNotEmpty() }
        return picker to list
    }

    /**
     * The identities from augmentedSynthesisViews, in order, minus those whose subProductFamily
     * code is "CED"; the picker is expected to list exactly these.
     */
    private fun euroAccounts() = bank.read("/bapi/contract/v2/augmentedSynthesisViews").asJsonObject["items"].asJsonArray
        .map { it.asJsonObject["identity"].asJsonObject }
        .filter { it["subProductFamily"].asJsonObject["code"].asString != "CED" }

    @Test
    fun savingAnAccountReloadsTheHomeOnThatAccount() {
        GlobalContext.get().get<AccountsBlueUserPreferencesWrapper>().setFirstAccess(true)
        val home = launch<AccountsBlueIntradayActivity>(Intent(application, AccountsBlueIntradayActivity::class.java)).get()
        waitUntil { home.text(R.id.intraday_accounting_date_value).isNotEmpty() }
        // The filter button opens the settings for a result.
        home.view<View>(R.id.intraday_filter_button).performClick()
        val settingsRequest = shadowOf(home).nextStartedActivityForResult
        val settings = launch<AccountsBlueIntradaySettingsActivity>(settingsRequest.intent).get()
        waitUntil { settings.text(R.id.account_label).isNotEmpty() }
        // With nothing chosen yet, both fields show their placeholders and save is disabled.
        assertEquals(settings.getString(R.string.accounts_blue_intraday_settings_account_placeholder), settings.text(R.id.account_label))
        assertEquals(settings.getString(R.string.accounts_blue_intraday_settings_currency_placeholder), settings.text(R.id.currency_label))
        assertFalse(settings.view<View>(R.id.save_button).isEnabled)

        settings.view<View>(R.id.account_field).performClick()
        val pickerRequest = shadowOf(settings).nextStartedActivityForResult
        assertEquals(AccountsBlueIntradaySettingsAccountsActivity::class.java.name, pickerRequest.intent.component!!.className)
        val account = euroAccounts().first()
        // The picker's result is built by hand with the same extras the picker returns, instead of
        // running the picker.
        val picked = Intent()
            .putExtra("extra_account_id", account["customerReference"].asString)
            .putExtra("extra_account_label", account["contractLabel"].asString)
        // A RESULT_OK carrying an id and a label shows that label and enables save.
        shadowOf(settings).receiveResult(pickerRequest.intent, Activity.RESULT_OK, picked)
        assertEquals(account["contractLabel"].asString, settings.text(R.id.account_label))
        assertTrue(settings.view<View>(R.id.save_button).isEnabled)

        settings.view<View>(R.id.save_button).performClick()
        // Save finishes with RESULT_OK; the home gets null data, so its new account comes from
        // what save stored, not from the intent.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        shadowOf(home).receiveResult(settingsRequest.intent, Activity.RESULT_OK, null)
        // The expected balance is that of the synthesis limited to the saved reference.
        val expected = Amount(bank.synthesis(account["customerReference"].asString).balance("balancePostingDate")).formatted()
        waitUntil { home.text(R.id.intraday_accounting_date_value) == expected }
        assertEquals(account["contractLabel"].asString, home.text(R.id.intraday_accounts_label))
    }

    @Test
    fun saveIsEnabledOnlyWhileTheChoiceDiffersFromTheSavedOne() {
        val settings = launch<AccountsBlueIntradaySettingsActivity>(application.createSettingsIntent()).get()
        waitUntil { settings.text(R.id.account_label).isNotEmpty() }
        settings.view<View>(R.id.account_field).performClick()
        val request = shadowOf(settings).nextStartedActivityForResult
        val account = euroAccounts().first()["customerReference"].asString

        // An id that differs from the saved choice enables save.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("extra_account_id", account))
        assertTrue(settings.view<View>(R.id.save_button).isEnabled)
        // An OK result without an id brings the choice back to the saved one, so save is disabled
        // again.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertFalse(settings.view<View>(R.id.save_button).isEnabled)
        // A cancelled result is ignored even when it carries an id, so save stays disabled.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, Intent().putExtra("extra_account_id", account))
        assertFalse(settings.view<View>(R.id.save_button).isEnabled)
    }

    @Test
    fun pickerListsEuroAccountsSearchesAndRemembersThePick() {
        val accounts = euroAccounts()
        val (picker, list) = pickerRows()
        val sections = list.rows().filterIsInstance<IntradaySettingsAccountsSection>()
        // Before any pick, the first section holds only IntradaySettingsAllAccounts.
        assertEquals(listOf(IntradaySettingsAllAccounts), sections[0].accounts)
        // The account rows follow the same order as the filtered accounts.
        assertEquals(accounts.map { it["customerReference"].asString }, list.rows().filterIsInstance<IntradaySettingsAccount>().map { it.reference })

        val second = accounts[1]
        // The SearchView can appear after the activity starts, so the test waits before it looks
        // it up.
        waitUntil { picker.window.decorView.findSearchView() != null }
        val search = picker.window.decorView.findSearchView()!!
        // The last five characters of the label, for example "12345" from a label ending in
        // "12345", leave a single row.
        search.setQuery(second["contractLabel"].asString.takeLast(5), false)
        waitUntil { list.rows().size == 1 }
        // The integer part of the balance, for example "1520" from "1520.75", must also find the
        // same account; substringBefore returns the whole string when there is no dot.
        search.setQuery(second["balance"].asJsonObject["value"].asString.substringBefore("."), false)
        waitUntil { (list.rows().singleOrNull() as? IntradaySettingsAccount)?.reference == second["customerReference"].asString }
        // Clicking the row finishes the picker with the account's id and label.
        list.clickRow(0)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(second["customerReference"].asString, shadowOf(picker).resultIntent.getStringExtra("extra_account_id"))
        assertEquals(second["contractLabel"].asString, shadowOf(picker).resultIntent.getStringExtra("extra_account_label"))

        // A new picker's recent section is now IntradaySettingsAllAccounts followed by the account
        // just picked.
        val (_, again) = pickerRows()
        val recent = again.rows().filterIsInstance<IntradaySettingsAccountsSection>()[0].accounts
        assertEquals(2, recent.size)
        assertEquals(IntradaySettingsAllAccounts, recent[0])
        assertEquals(second["customerReference"].asString, (recent[1] as IntradaySettingsAccount).reference)
    }

    @Test
    fun pickingARecentAccountAgainKeepsBothRecentAccounts() {
        // The destructuring needs at least two accounts and throws IndexOutOfBoundsException
        // otherwise.
        val (first, second) = euroAccounts().take(2).map { it["customerReference"].asString }
        // Picks first, second, first, second, each in a new picker; the index counts the picks
        // made so far.
        listOf(first, second, first, second).forEachIndexed { picks, reference ->
            val (_, list) = pickerRows()
            // From the third pick on, both accounts must be in the recent list. They are compared
            // as a set, so picking one again neither drops the other nor fixes their order.
            if (picks >= 2) {
                val recent = list.rows().filterIsInstance<IntradaySettingsAccountsSection>()[0].accounts
                assertEquals(setOf(first, second), recent.filterIsInstance<IntradaySettingsAccount>().map { it.reference }.toSet())
            }
            list.clickRow(list.rows().indexOfFirst { (it as? IntradaySettingsAccount)?.reference == reference })
        }
        // After four picks, the recent list still holds both accounts.
        val recent = pickerRows().second.rows().filterIsInstance<IntradaySettingsAccountsSection>()[0].accounts
        assertEquals(setOf(first, second), recent.filterIsInstance<IntradaySettingsAccount>().map { it.reference }.toSet())
    }

    @Test
    fun currencyRowOpensTheEuroOnlyPicker() {
        val settings = launch<AccountsBlueIntradaySettingsActivity>(application.createSettingsIntent()).get()
        // The currency field starts its picker as a plain activity, not for a result.
        settings.view<View>(R.id.currency_field).performClick()
        val currency = launch<AccountsBlueIntradaySettingsCurrencyActivity>(shadowOf(settings).nextStartedActivity).get()
        val list = currency.view<RecyclerView>(R.id.recycler_view)
        waitUntil { list.rows().isNotEmpty() }
        // The first row's symbol must be "€".
        assertEquals("€", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.currency_symbol_text)!!.text.toString())
        // Picking that row finishes the picker with RESULT_OK.
        list.clickRow(0)
        assertEquals(Activity.RESULT_OK, shadowOf(currency).resultCode)
        assertTrue(currency.isFinishing)
    }
}
