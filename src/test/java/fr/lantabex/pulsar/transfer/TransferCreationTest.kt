package fr.lantabex.pulsar.transfer

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.ListView
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchCreditorCriteria
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.common.accountlist.TransferAccountListActivity
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationActivity
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryActivity
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 2: a transfer typed on the creation screen (accounts chosen on the account list, amount),
 * checked by the bank, then confirmed on the summary, which sends it: the stand-in debits the
 * account and keeps the transfer.
 */
@RunWith(RobolectricTestRunner::class)
class TransferCreationTest {

    @get:Rule
    val bank = TransferStandIn()

    @Test
    fun aTransferIsTypedSummedUpAndSent() {
        val before = bank.balance("CPT001")
        val app = RuntimeEnvironment.getApplication()
        val creation = launch<TransferCreationActivity>(
            Intent(app, TransferCreationActivity::class.java).putExtra(TransferIntentHelper.EXTRA_ACCOUNT_ID, "CPT001")
        ).get()
        val validate = creation.view<Button>(R.id.transfer_validate_button)
        waitUntil { creation.view<android.view.View>(R.id.transfer_content_ready).visibility == android.view.View.VISIBLE }

        creation.view<android.view.View>(R.id.account_credit_list_transfer_button).performClick()
        val listRequest = shadowOf(creation).nextStartedActivityForResult.intent
        val list = launch<TransferAccountListActivity>(listRequest).get()
        val rows = list.view<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        waitUntil { rows.adapter != null }
        val creditors = koin<TransferCreationUseCase>().searchCreditors(TransferSearchCreditorCriteria(debtorId = "CPT001")).blockingGet()
        val position = creditors.indexOfFirst { it.id == "CPT002" }
        rows.performItemClick(null, position, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        shadowOf(creation).receiveResult(listRequest, Activity.RESULT_OK, null)
        assertTrue(validate.isEnabled)

        val amount = creation.view<AmountTransferEditTextLayout>(R.id.transfer_amount_layout).transferAmountEditText
        amount.setText("120.5")
        amount.removeFocus()
        validate.performClick()
        waitUntil { shadowOf(creation).peekNextStartedActivityForResult() != null }
        val summaryRequest = shadowOf(creation).nextStartedActivityForResult.intent
        assertEquals(TransferSummaryActivity::class.java.name, summaryRequest.component!!.className)

        val summary = launch<TransferSummaryActivity>(summaryRequest).get()
        summary.view<Button>(R.id.transfer_summary_validate).performClick()
        val finish = summary.view<Button>(R.id.result_action_button)
        waitUntil { finish.visibility == android.view.View.VISIBLE }
        finish.performClick()
        val result = shadowOf(summary).resultIntent
        assertEquals("TRANSFER_INTENT_SUMMARY_RESULT_SUCCESS", result.getStringExtra("TRANSFER_INTENT_SUMMARY_RESULT"))
        val reference = result.getStringExtra("TRANSFER_INTENT_NEW_TRANSFER_ACTION_REF")!!
        val stored = bank.read("/bapi/transfer/v2/transfers/$reference").asJsonObject
        assertEquals("CPT001", stored["debtor"].asJsonObject["id"].asString)
        assertEquals("CPT002", stored["creditor"].asJsonObject["id"].asString)
        assertEquals(before - 120.5, bank.balance("CPT001"), 0.001)

        shadowOf(creation).receiveResult(summaryRequest, Activity.RESULT_OK, result)
        assertTrue(creation.isFinishing)
    }

    /**
     * A refusal on a field of the form (here the amount, above the balance) offers to edit: the
     * summary closes and the use case keeps the error for the form to show on that field.
     */
    @Test
    fun aRefusedTransferGoesBackToItsField() {
        val useCase = koin<TransferCreationUseCase>()
        val accounts = useCase.fetchAccounts().blockingGet().associateBy { it.id }
        val intent = Intent(RuntimeEnvironment.getApplication(), TransferSummaryActivity::class.java)
        fun refused(creditor: String, amount: Double): TransferSummaryActivity {
            useCase.reset()
            useCase.setDebitAccount(accounts.getValue("CPT001"))
            useCase.setCreditAccount(accounts.getValue(creditor))
            useCase.setAmount(Amount(amount))
            val summary = launch<TransferSummaryActivity>(intent).get()
            summary.view<Button>(R.id.transfer_summary_validate).performClick()
            waitUntil { summary.view<Button>(R.id.result_action_button).visibility == android.view.View.VISIBLE }
            return summary
        }

        val tooMuch = refused("CPT002", bank.balance("CPT001") + 1)
        val edit = tooMuch.view<Button>(R.id.result_action_button)
        assertEquals(tooMuch.getString(R.string.transfer_summary_edit_button), edit.text.toString())
        edit.performClick()
        assertTrue(tooMuch.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tooMuch).resultCode)
        assertTrue(useCase.hasAmountError())

    }
}
