package fr.lantabex.pulsar.operationtraysviewblue

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.operationtraysviewblue.ui.search.OperationTraysViewSearchSection
import fr.lantabex.pulsar.ui.widget.ToasterLayout
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Job 2: the orders of a tray, opened from the home: searched (a picked suggestion filters them and
 * comes back among the last searches), selected one by one or all, then validated, deleted,
 * unlocked (the unlock dialog's "Valider" validates) or relaunched.
 */
@RunWith(RobolectricTestRunner::class)
class OperationTraysOperationsTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own rule
     * instance.
     */
    @get:Rule
    val bank = OperationTraysStandIn()

    @Test
    fun ordersAreSearchedSelectedAndActedOn() {
        val toValidate = bank.list(R.id.operation_trays_view_orders_to_validate_card)
        val decided = bank.trays().filter { it.identity["userDecisionIndicator"].asBoolean }
        assertEquals(decided.map { it.operationId }, toValidate.orders().ids())

        val search = toValidate.view<Toolbar>(R.id.operation_trays_view_pending_orders_toolbar).menu
            .findItem(R.id.operation_trays_view_search_menu_item)
        search.expandActionView()
        // Typed as the integer part only; 1250.75 becomes "1250".
        val amount = decided[0].identity["operationAmount"].asJsonObject["value"].asBigDecimal.toBigInteger().toString()
        (search.actionView as SearchView).setQuery(amount, false)
        val suggestions = toValidate.view<RecyclerView>(R.id.operation_trays_view_pending_orders_search_recycler_view)
        // Exactly one suggestion is awaited, so that amount must match a single suggestion.
        waitUntil { suggestions.rows().size == 1 }
        val picked = suggestions.rows()[0]
        suggestions.clickRow(0)
        // Picking the suggestion filters the list down to that one order.
        waitUntil { toValidate.orders().ids() == listOf(decided[0].operationId) }
        (search.actionView as SearchView).setQuery("", false)
        // With the query cleared, the section header comes first and the picked suggestion follows
        // it as the last search.
        assertEquals(listOf(OperationTraysViewSearchSection, picked), suggestions.rows())
        // Only the search item, not the section above it, draws a divider
        var drawn = 0
        val divider = suggestions.getItemDecorationAt(0) as DividerItemDecoration
        divider.setDrawable(object : ColorDrawable(Color.GRAY) {
            override fun getIntrinsicHeight() = 1
            override fun draw(canvas: Canvas) { drawn++ }
        })
        // Both rows must be laid out as children before the decoration is drawn.
        waitUntil { suggestions.childCount == 2 }
        divider.onDraw(Canvas(), suggestions, RecyclerView.State())
        // One draw across two children means only one of them got a divider.
        assertEquals(1, drawn)
        search.collapseActionView()
        // Collapsing the search must restore the full list.
        waitUntil { toValidate.orders().ids().size == decided.size }

        // No rows are passed, so every listed order is selected.
        toValidate.act(R.id.operation_trays_view_pending_orders_button_validate)
        val validation = toValidate.summary()
        assertEquals(toValidate.resources.getQuantityString(R.plurals.q, decided.size), validation.view<Toolbar>(R.id.toolbar).title.toString())
        // Both sides are sorted, so only the set of ids is compared, not their order.
        assertEquals(decided.map { it.operationId }.sorted(), validation.recap().sorted())
        // Delete is pressed straight on the list, and the title's quantity shows it acts on the
        // same count of orders.
        toValidate.view<View>(R.id.operation_trays_view_pending_orders_button_delete).performClick()
        assertEquals(toValidate.resources.getQuantityString(R.plurals.p, decided.size), toValidate.summary().view<Toolbar>(R.id.toolbar).title.toString())

        val pending = bank.list(R.id.operation_trays_view_pending_orders_card)
        assertEquals(bank.trays().map { it.operationId }, pending.orders().ids())
        // The first pending tray with items in error, later relaunched.
        val failing = bank.trays().first { it.identity["operationItemsInErrorNumber"].asInt > 0 }.operationId
        // A pending order whose status code is TO_VALIDATE but that lacks the user-decision flag.
        val waiting = bank.trays().first { it.identity["operationStatus"].asJsonObject["code"].asString == "TO_VALIDATE" && !it.identity["userDecisionIndicator"].asBoolean }.operationId
        // Selects only that order's row by its index in the shown list.
        pending.act(R.id.operation_trays_view_pending_orders_button_unlock, pending.orders().ids().indexOf(waiting), choice = R.id.reject_button)
        val pressed = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.reject_button)!!.text.toString()
        assertEquals(pending.getString(R.string.operation_trays_view_button_validate), pressed) // "Valider" validates
        val unlock = pending.summary()
        // The unlock summary recaps just that one order.
        assertEquals(listOf(waiting), unlock.recap())
        assertEquals(pending.resources.getQuantityString(R.plurals.q, 1), unlock.view<Toolbar>(R.id.toolbar).title.toString())
        // Relaunches only the failing order's row.
        pending.act(R.id.operation_trays_view_pending_orders_button_relaunch, pending.orders().ids().indexOf(failing))
        waitUntil { bank.trays().first { it.operationId == failing }.identity["operationItemsInErrorNumber"].asInt == 0 }
    }

    @Test
    fun aRelaunchThatFailsForSomeOrdersSaysSo() {
        val pending = bank.list(R.id.operation_trays_view_pending_orders_card)
        val failing = bank.trays().first { it.identity["operationItemsInErrorNumber"].asInt > 0 }.operationId
        // No rows are passed, so every pending order is relaunched.
        pending.act(R.id.operation_trays_view_pending_orders_button_relaunch)
        // The failing order is cleared even though the relaunch does not succeed for every order.
        waitUntil { bank.trays().first { it.operationId == failing }.identity["operationItemsInErrorNumber"].asInt == 0 }
        val toaster = pending.view<ToasterLayout>(R.id.toaster)
        // The toaster is polled until it shows the relaunch failure message.
        waitUntil { toaster.messageText == pending.getString(R.string.relaunch_failed_message) }
    }
}
