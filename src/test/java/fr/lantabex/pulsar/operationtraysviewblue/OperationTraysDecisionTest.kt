package fr.lantabex.pulsar.operationtraysviewblue

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewDetailErrorsActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.Order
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
 * Job 4: the summary of the chosen orders, then the result of the decision sent: every order
 * validated, some of them (with the list of the failed ones), or none deleted.
 */
@RunWith(RobolectricTestRunner::class)
class OperationTraysDecisionTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own rule
     * instance.
     */
    @get:Rule
    val bank = OperationTraysStandIn()

    /**
     * Reads the title as plain text so it can be compared with a resolved quantity string.
     */
    private fun Activity.title() = view<TextView>(R.id.operation_trays_view_order_action_confirmation_title).text.toString()

    @Test
    fun decisionsEndInSuccessPartialOrFailure() {
        val toValidate = bank.list(R.id.operation_trays_view_orders_to_validate_card)
        // Captured before acting, because its size later sets the quantity of the expected title.
        val decided = toValidate.orders().ids()
        toValidate.act(R.id.operation_trays_view_pending_orders_button_validate)
        val success = toValidate.summary().confirm()
        assertEquals(success.resources.getQuantityString(R.plurals.h, decided.size), success.title())
        assertTrue(bank.trays().none { it.identity["userDecisionIndicator"].asBoolean })
        success.view<View>(R.id.operation_trays_view_orders_action_close).performClick()
        // The shadow records the result code the close button sets, and the test pins it at 1.
        assertEquals(1, shadowOf(success).resultCode)

        val pending = bank.list(R.id.operation_trays_view_pending_orders_card)
        val unlocked = pending.orders().ids()
        // No rows are passed to act, so every pending order is selected before unlocking.
        pending.act(R.id.operation_trays_view_pending_orders_button_unlock, choice = R.id.reject_button)
        val partial = pending.summary().confirm()
        val failed = bank.trays().map { it.operationId }
        assertEquals(partial.resources.getQuantityString(R.plurals.i, unlocked.size, unlocked.size.toString()), partial.title())
        // A partial outcome needs at least one failure but fewer than all unlocked orders; with 5
        // unlocked and 2 left, 0 < 2 < 5 holds.
        assertTrue(failed.isNotEmpty() && failed.size < unlocked.size)
        partial.view<View>(R.id.operation_trays_view_orders_action_show_detail).performClick()
        val errors = partial.opened<OperationTraysViewDetailErrorsActivity>()
        val rows = errors.view<RecyclerView>(R.id.detail_errors_recycler_view)
        // The error list fills asynchronously, so its rows are polled before they are compared.
        waitUntil { rows.rows().isNotEmpty() }
        assertEquals(failed, rows.rows().map { (it as Order).model.technicalId.operationId })
        // With several orders, the toggle's label follows the state it leads to
        errors.view<View>(R.id.detail_errors_toggle).performClick()
        assertEquals(errors.getString(R.string.operation_trays_view_detail_errors_toggle_expanded), errors.view<TextView>(R.id.detail_errors_toggle).text.toString())

        // A fresh list from the home holds only the orders the partial round left.
        val left = bank.list(R.id.operation_trays_view_pending_orders_card)
        left.act(R.id.operation_trays_view_pending_orders_button_unlock, choice = R.id.confirm_button)
        val failure = left.summary().confirm()
        // The failure title is sized by the orders that failed in the partial round.
        assertEquals(failure.resources.getQuantityString(R.plurals.c, failed.size), failure.title())
        // The trays must be unchanged, so this round removed nothing.
        assertEquals(failed, bank.trays().map { it.operationId })
    }

    @Test
    fun aFailedOrderOpensOnItsCaret() {
        val pending = bank.list(R.id.operation_trays_view_pending_orders_card)
        pending.act(R.id.operation_trays_view_pending_orders_button_unlock, choice = R.id.reject_button)
        val partial = pending.summary().confirm()
        partial.view<View>(R.id.operation_trays_view_orders_action_show_detail).performClick()
        val rows = partial.opened<OperationTraysViewDetailErrorsActivity>().view<RecyclerView>(R.id.detail_errors_recycler_view)
        // Waits for a bound view holder rather than adapter data, since the caret click needs a
        // laid-out itemView.
        waitUntil { rows.findViewHolderForAdapterPosition(0) != null }
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.detail_error_order_caret)!!.performClick()
        // The caret expands the row, and the date value becomes visible only then.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.detail_error_order_date_value)!!.visibility)
    }
}
