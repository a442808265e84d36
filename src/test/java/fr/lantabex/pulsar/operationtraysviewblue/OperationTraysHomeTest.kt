package fr.lantabex.pulsar.operationtraysviewblue

import android.app.Activity
import android.view.View
import android.widget.TextView
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.operationtraysviewblue.ui.home.OperationTraysViewActivity
import fr.lantabex.pulsar.operationtraysviewblue.ui.welcome.OperationTraysViewWelcomeActivity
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
 * Job 1: the trays' home, opened through its navigation key: the welcome on the first visit, then
 * the counts the stand-in computes and the history card its flag turns on.
 */
@RunWith(RobolectricTestRunner::class)
class OperationTraysHomeTest {

    @get:Rule
    val bank = OperationTraysStandIn()

    /**
     * Reads a TextView's content as a plain string for comparison with resolved plurals.
     */
    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    @Test
    fun firstVisitWelcomesThenCountsTheOrders() {
        val intent = traysIntent()
        // The router must resolve the trays' key to the home activity.
        assertEquals(OperationTraysViewActivity::class.java.name, intent.component!!.className)
        val home = launch<OperationTraysViewActivity>(intent).get()
        // The welcome is started for result, so its request is taken from the shadow and launched
        // separately.
        val welcomeRequest = shadowOf(home).nextStartedActivityForResult
        assertEquals(OperationTraysViewWelcomeActivity::class.java.name, welcomeRequest.intent.component!!.className)
        val welcome = launch<OperationTraysViewWelcomeActivity>(welcomeRequest.intent).get()
        welcome.view<View>(R.id.close_button).performClick()
        // Closing the welcome must set result code 22.
        assertEquals(22, shadowOf(welcome).resultCode)
        // The result is passed back by hand, since the two activities were launched on their own.
        shadowOf(home).receiveResult(welcomeRequest.intent, 22, null)

        val trays = bank.trays()
        val toValidate = trays.count { it.identity["userDecisionIndicator"].asBoolean }
        // Both counts use one plural, with n as both the quantity and the format argument.
        val count = { n: Int -> home.resources.getQuantityString(R.plurals.operation_trays_view_orders_count, n, n) }
        // Counts arrive asynchronously, so the test waits until the text is filled.
        waitUntil { home.text(R.id.operation_trays_view_orders_to_validate_content).isNotEmpty() }
        assertEquals(count(toValidate), home.text(R.id.operation_trays_view_orders_to_validate_content))
        assertEquals(count(trays.size), home.text(R.id.operation_trays_view_pending_orders_content))
        assertEquals(View.VISIBLE, home.view<View>(R.id.operation_trays_view_history_card).visibility)

        val again = launch<OperationTraysViewActivity>(intent).get()
        // generateSequence pulls started requests until the shadow returns null, and none of them
        // may target the welcome.
        assertTrue(generateSequence { shadowOf(again).nextStartedActivityForResult }
            .none { it.intent.component?.className == OperationTraysViewWelcomeActivity::class.java.name })
        waitUntil { again.text(R.id.operation_trays_view_pending_orders_content).isNotEmpty() }
        // The to-validate card must be enabled once the counts have loaded.
        assertTrue(again.view<View>(R.id.operation_trays_view_orders_to_validate_card).isEnabled)
    }
}
