/*
 * Checks the pending cardless-withdrawal codes against what the bank rule stores. allowance and
 * tokenCount read the stored JSON at each call, so screen values are compared with live storage.
 * home is lazy: its first use opens the payment methods screen from the extra menu, clicks the
 * withdrawal entry and launches the home screen that click started. Later uses reuse that one
 * instance. The primary button asks for the token screen for a result. runTokenFlow then runs that
 * screen, checks an optional refusal dialog, waits for it to finish and feeds the result back to
 * home.
 */
package fr.lantabex.pulsar.smartwithdrawal

import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.appcommon.openExtraMenuEntry
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuFeatures
import fr.lantabex.pulsar.cards.ui.paymentmethod.CardPaymentMethodActivity
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.nextStartedScreen
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdkblue.configuration.getSdkBlueModuleConfiguration
import fr.lantabex.pulsar.smartwithdrawal.configuration.getSmartWithdrawalInjectionModule
import fr.lantabex.pulsar.smartwithdrawal.configuration.getSmartWithdrawalModuleConfiguration
import fr.lantabex.pulsar.smartwithdrawal.ui.help.SmartWithdrawalHelpActivity
import fr.lantabex.pulsar.smartwithdrawal.ui.home.SmartWithdrawalHomeActivity
import fr.lantabex.pulsar.smartwithdrawal.ui.home.model.SmartWithdrawalTokenModel
import fr.lantabex.pulsar.smartwithdrawal.ui.token.SmartWithdrawalTokenActivity
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Job 6: the pending cardless withdrawal codes against the stand-in, reached from the extra menu's
 * payment method entry: made, cancelled, and the dialogs of an expired code, of too many codes
 * and of a refused amount.
 */
@RunWith(RobolectricTestRunner::class)
class SmartWithdrawalTest {

    @get:Rule
    val bank = PulsarStandIn({ listOf(getSmartWithdrawalInjectionModule()) }, { listOf(getSdkBlueModuleConfiguration(), getSmartWithdrawalModuleConfiguration()) })

    /**
     * Read fresh at every call, so it reflects each creation or cancellation.
     */
    private fun allowance() = bank.read("/wapi/2.0/retraits-sans-carte").asJsonObject["remainingAllowance"].asInt

    private fun tokenCount() = bank.read("/wapi/2.0/retraits-sans-carte").asJsonObject.getAsJsonArray("tokens").size()

    /**
     * Lazy, so the navigation runs once, inside the test, after the rule has started.
     */
    private val home by lazy {
        val methods = launch<CardPaymentMethodActivity>(openExtraMenuEntry(ExtraMenuFeatures.EXTRA_MENU_FEATURE_PAYMENT_METHOD)).get()
        // Every child of the content's root is cast to TextView, and single fails unless exactly
        // one shows the withdrawal label.
        val content = methods.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        (0 until content.childCount).map { content.getChildAt(it) as TextView }
            .single { it.text == methods.getString(R.string.card_payment_method_withdrawal) }.performClick()
        launch<SmartWithdrawalHomeActivity>(methods.nextStartedScreen()).get()
    }

    private val list get() = home.view<RecyclerView>(R.id.recycler_view_pending_token)

    private fun allowanceText() = home.view<TextView>(R.id.smartwithdrawal_home_allowance).text.toString()

    /**
     * Runs the token screen home asked for, confirming with amount when given and checking the
     * bank's refusal it then shows, when given; returns its result.
     */
    private fun runTokenFlow(amount: String?, refusal: String? = null): Int {
        // Must be called right after the click that asked for the token screen, since it consumes
        // that request.
        val request = shadowOf(home).nextStartedActivityForResult
        val flow = launch<SmartWithdrawalTokenActivity>(request.intent).get()
        // A null amount leaves the field alone; that is how an existing code opened from a row is
        // confirmed.
        amount?.let { flow.view<EditText>(R.id.token_amount_field).setText(it) }
        flow.view<TextView>(R.id.token_confirm).performClick()
        refusal?.let {
            // The refusal dialog appears asynchronously after the bank answers.
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(it, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        waitUntil { flow.isFinishing }
        val result = shadowOf(flow).resultCode
        // Hands the result back to home as if the token screen returned, which is what makes home
        // refresh.
        shadowOf(home).receiveResult(request.intent, result, null)
        return result
    }

    private fun waitForRows(count: Int) = waitUntil { list.rows().size == count }

    @Test
    fun newCodeIsListedAndCancellingItGivesTheAllowanceBack() {
        // Initial rows must match the stored token count before anything changes.
        waitForRows(tokenCount())
        waitUntil { allowanceText() == home.getString(R.string.smartwithdrawal_home_allowance, allowance()) }

        home.view<TextView>(R.id.primary_button).performClick()
        // A code of 100 makes three rows and leaves an allowance of 340, which is 100 less than
        // the 440 restored after the cancel.
        assertEquals(SmartWithdrawalTokenActivity.RESULT_TOKENS_CHANGED, runTokenFlow("100"))
        waitForRows(3)
        assertEquals(3, tokenCount())
        waitUntil { allowanceText() == home.getString(R.string.smartwithdrawal_home_allowance, allowance()) }
        assertEquals(340, allowance())

        val created = list.rows().map { it as SmartWithdrawalTokenModel }.first { it.amount == 100 }
        val index = list.rows().indexOf(created)
        list.scrollToPosition(index)
        // Gives the scrolled row time to be laid out before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        list.clickRow(index)
        assertEquals(SmartWithdrawalTokenActivity.RESULT_TOKENS_CHANGED, runTokenFlow(null))
        waitForRows(2)
        assertEquals(440, allowance())
    }

    @Test
    fun expiredCodeTooManyCodesRefusedAmountAndHelp() {
        waitForRows(tokenCount())
        // Clicking the first expired code shows dialog b, not the token screen.
        val expired = list.rows().map { it as SmartWithdrawalTokenModel }.indexOfFirst { it.isExpired }
        list.clickRow(expired)
        assertEquals(home.getString(R.string.smartwithdrawal_token_dialog_b_message), dialogMessage())

        home.view<TextView>(R.id.primary_button).performClick()
        // The bank refuses 25 with the quoted message, the flow ends with RESULT_ERROR and the
        // count stays at 2.
        assertEquals(SmartWithdrawalTokenActivity.RESULT_ERROR, runTokenFlow("25", "25 is not a multiple of 10"))
        assertEquals(2, tokenCount())

        // Two codes of 20 take the rows from 2 to 4; pressing the primary button again then shows
        // dialog a.
        repeat(2) {
            home.view<TextView>(R.id.primary_button).performClick()
            assertEquals(SmartWithdrawalTokenActivity.RESULT_TOKENS_CHANGED, runTokenFlow("20"))
        }
        waitForRows(4)
        home.view<TextView>(R.id.primary_button).performClick()
        assertEquals(home.getString(R.string.smartwithdrawal_token_dialog_a_message), dialogMessage())

        // The secondary button opens the help screen.
        home.view<TextView>(R.id.secondary_button).performClick()
        assertEquals(SmartWithdrawalHelpActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /**
     * Returns the latest dialog's message and then dismisses that dialog so it no longer covers
     * home.
     */
    private fun dialogMessage(): String =
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString().also {
            ShadowDialog.getLatestDialog().dismiss()
        }
}
