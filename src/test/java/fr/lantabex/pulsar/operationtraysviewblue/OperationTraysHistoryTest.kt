package fr.lantabex.pulsar.operationtraysviewblue

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationStatus
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter.OperationTraysViewHistoryAccountsFilterActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter.OperationTraysViewOrdersHistoryAccount
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter.OperationTraysViewOrdersHistoryAccountSection
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyfilters.OperationTraysViewOrdersHistoryHomeFilterActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.historystatusfilter.OperationTraysViewHistoryStatusFilterActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.historytypesfilter.OperationTraysViewHistoryTypesFilterActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.operations.OperationTraysViewOperationsActivity
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 5: the history filters from the home: an account searched among the accounts (then offered
 * among the recent ones), a type and a status, applied to the processed orders.
 */
@RunWith(RobolectricTestRunner::class)
class OperationTraysHistoryTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own rule
     * instance.
     */
    @get:Rule
    val bank = OperationTraysStandIn()

    /** Hands this sub-filter's result back to the filters screen. */
    private fun Activity.backTo(filters: Activity) = shadowOf(filters).receiveResult(intent, shadowOf(this).resultCode, null)

    /** Picks the choice shown as [text] on a type or status screen. */
    private fun Activity.choose(text: Int) =
        view<ViewGroup>(R.id.choices).children.first { (it as TextView).text.toString() == getString(text) }.performClick()

    /**
     * Every filter value below is taken from the tray chosen here, so the applied filters always
     * match at least that tray.
     */
    @Test
    fun filtersChooseTheProcessedOrdersShown() {
        val home = bank.home()
        home.view<View>(R.id.operation_trays_view_history_card).performClick()
        val filters = home.opened<OperationTraysViewOrdersHistoryHomeFilterActivity>()
        // Takes the first processed tray whose type code is not VIR_SEPA.
        val tray = bank.trays(2).first { it.typeCode != "VIR_SEPA" }
        val label = tray.identity["operationReferenceAccountLabel"].asString

        filters.view<View>(R.id.operation_trays_view_orders_history_home_filter_account_card).performClick()
        val accounts = filters.opened<OperationTraysViewHistoryAccountsFilterActivity>()
        val list = accounts.view<RecyclerView>(R.id.recycler_view)
        // Accounts load asynchronously, so the list is polled before searching.
        waitUntil { list.rows().isNotEmpty() }
        // The search is the toolbar's action view; it is expanded before a query is set, and the
        // query is set without submitting.
        val search = accounts.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery(label, false)
        // Waits until no section rows remain, which marks the filtered list as shown; only then
        // can every row be cast to an account.
        waitUntil { list.rows().none { it is OperationTraysViewOrdersHistoryAccountSection } }
        val account = list.rows().map { it as OperationTraysViewOrdersHistoryAccount }.first { it.title == label }
        // Scrolls first so the row at that position is laid out before clickRow taps it.
        list.scrollToPosition(list.rows().indexOf(account))
        list.clickRow(list.rows().indexOf(account))
        // Without this hand-back, the filters screen would not learn the picked account.
        accounts.backTo(filters)
        assertEquals(label, filters.view<TextView>(R.id.operation_trays_view_orders_history_home_filter_account_text).text.toString())

        filters.view<View>(R.id.operation_trays_view_orders_history_home_filter_type_card).performClick()
        val types = filters.opened<OperationTraysViewHistoryTypesFilterActivity>()
        // The type is picked by the display string resolved from the tray's own type code.
        types.choose(OperationTraysViewOperationType.operationType(tray.typeCode).typeName)
        types.backTo(filters)
        // The status code read here is used both for the choice and for the expected query.
        val status = tray.identity["operationStatus"].asJsonObject["code"].asString
        filters.view<View>(R.id.operation_trays_view_orders_history_home_filter_status_card).performClick()
        val statuses = filters.opened<OperationTraysViewHistoryStatusFilterActivity>()
        statuses.choose(OperationTraysViewOperationStatus.fromCode(status).statusName)
        statuses.backTo(filters)

        // Applying opens the history list with the three filters.
        filters.view<View>(R.id.operation_trays_view_orders_history_home_filter_apply_button).performClick()
        val history = filters.opened<OperationTraysViewOperationsActivity>()
        // The expected list is requested with the same filters as query parameters; the account
        // parameter joins the entity code and the reference with a hyphen.
        val expected = bank.trays(2, "&operationTypeCode=${tray.typeCode}&operationStatusCode=$status" +
            "&operationReferenceAccount=${account.entityCode}-${account.reference}").map { it.operationId }
        waitUntil { history.orders().rows().isNotEmpty() }
        // The chosen tray must pass its own filters, so an empty expected list cannot make the
        // next check pass vacuously.
        assertTrue(tray.operationId in expected)
        assertEquals(expected, history.orders().ids())

        // The filters screen stays open, so its account card opens a fresh accounts screen.
        filters.view<View>(R.id.operation_trays_view_orders_history_home_filter_account_card).performClick()
        val again = filters.opened<OperationTraysViewHistoryAccountsFilterActivity>().view<RecyclerView>(R.id.recycler_view)
        waitUntil { again.rows().isNotEmpty() }
        // The picked account must come back at adapter position 2 of the reopened list.
        assertEquals(account, again.rows()[2])
    }
}
