package fr.lantabex.pulsar.operationtraysviewblue

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.operationtraysviewblue.ui.detail.OperationTraysViewDetailActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations.OperationTraysViewDepositItem
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations.OperationTraysViewDepositSection
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators.OperationTraysViewDetailValidator
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Job 3: an order's detail, opened from its tray: the deposit sections of its information tab
 * (in error, to validate, validated, canceled; a tap opens one), its validators tab, and the docked
 * actions its tray allows.
 */
@RunWith(RobolectricTestRunner::class)
class OperationTraysDetailTest {

    @get:Rule
    val bank = OperationTraysStandIn()

    @Test
    fun detailShowsDepositsValidatorsAndActions() {
        val pending = bank.list(R.id.operation_trays_view_pending_orders_card)
        // A tray with at least one item in error is picked so that its detail has deposits in more
        // than one state to show.
        val tray = bank.trays().first { it.identity["operationItemsInErrorNumber"].asInt > 0 }
        val id = tray.joinedId
        // Scrolls first so the row at that adapter position is laid out before clickRow taps it.
        pending.orders().scrollToPosition(pending.orders().ids().indexOf(tray.operationId))
        pending.orders().clickRow(pending.orders().ids().indexOf(tray.operationId))
        val detail = pending.opened<OperationTraysViewDetailActivity>()

        val deliveries = bank.read("/bapi/operation/v1/decisionOperationTraysView/$id").asJsonObject["financialOperation"]
            .asJsonObject["transactionItems"].asJsonArray.map { it.asJsonObject["transactionStatus"].asJsonObject["code"].asString }
        val information = detail.view<RecyclerView>(R.id.operation_trays_view_order_detail_information_items)
        waitUntil { information.rows().isNotEmpty() }
        val sections = information.rows().filterIsInstance<OperationTraysViewDepositSection>()
        // Counts deposits per status code in the fixed order 2, 1, 3, 4 and drops zero counts, so
        // the section sizes must follow that order with empty sections left out; codes [1, 2, 2,
        // 4] give [2, 1, 0, 1], then [2, 1, 1].
        assertEquals(listOf("2", "1", "3", "4").map { code -> deliveries.count { it == code } }.filter { it > 0 }, sections.map { it.items.size })
        // Tapping the first section expands it, inserting its items right after it at positions 1
        // to n.
        information.clickRow(0)
        waitUntil { information.rows()[1] is OperationTraysViewDepositItem }
        // The inserted rows must be the section's own items, in the same order.
        assertEquals(sections[0].items, information.rows().subList(1, 1 + sections[0].items.size))
        val deposit = information.rows()[1] as OperationTraysViewDepositItem
        val depositRow = information.findViewHolderForAdapterPosition(1)!!.itemView
        // Date and amount are resource factories, resolved against the activity with interpret
        // before being compared with the bound text.
        assertEquals(deposit.creationDate.interpret(detail), depositRow.findViewById<TextView>(R.id.operation_trays_view_detail_deposit_creation_date)!!.text.toString())
        assertEquals(deposit.amount.interpret(detail), depositRow.findViewById<TextView>(R.id.operation_trays_view_detail_deposit_amount)!!.text.toString())

        val validators = bank.read("/bapi/operation/v1/operations/$id/validation").asJsonObject["items"].asJsonArray
            .map { it.asJsonObject["validationIdentity"].asJsonObject }
        // Moves to the second page without smooth scrolling, so no animation has to finish first.
        detail.view<ViewPager2>(R.id.pager).setCurrentItem(1, false)
        // findViewById may return null until the page's views exist, hence the safe calls.
        waitUntil { detail.findViewById<TextView>(R.id.validators_group_name)?.text?.isNotEmpty() == true }
        assertEquals(validators[0]["validorGroup"].asString, detail.view<TextView>(R.id.validators_group_name).text.toString())
        // Counts validators whose status code is anything but "1"; with 3 validators, one of them
        // at "1", the expected text is formatted from 2 and 3.
        val done = validators.count { it["validationStatus"].asJsonObject["code"].asString != "1" }
        // The count text is formatted from the count of those validators and the total number of
        // validators.
        assertEquals(detail.getString(R.string.O, done, validators.size), detail.view<TextView>(R.id.validators_count).text.toString())
        assertEquals(validators.map { it["validorLabel"].asString },
            detail.view<RecyclerView>(R.id.operation_trays_view_order_detail_validators_recycler_view).rows().map { (it as OperationTraysViewDetailValidator).name })

        // The tray is pending, so the unlock action must be shown in the dock.
        assertTrue(detail.view<View>(R.id.operation_trays_view_pending_orders_button_unlock).isShown)
        detail.view<View>(R.id.operation_trays_view_pending_orders_button_unlock).performClick()
        // Confirms the dialog the unlock button opens, which then starts the summary.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button)!!.performClick()
        val removal = detail.summary()
        // The summary recaps only this order, so its title is checked with quantity 1.
        assertEquals(listOf(tray.operationId), removal.recap())
        assertEquals(detail.resources.getQuantityString(R.plurals.p, 1), removal.view<Toolbar>(R.id.toolbar).title.toString())
    }
}
