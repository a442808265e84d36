/*
 * Walks the whole creation flow under Robolectric without real navigation. Each screen's started
 * intent is taken from its shadow with nextStartedActivityForResult and launched by hand, and each
 * child's result is handed back to the creation screen with receiveResult. The order of these
 * hand-offs is what moves the flow forward. Expected lists and stored transfers come from the bank
 * rule's JSON, and both balances are read before and after so the test can check the amount that
 * moved. The second test fills the koin-held TransferCreationUseCase directly and launches the
 * summary with a plain intent to follow the refusal path.
 */
package fr.lantabex.pulsar.transfer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdk.configuration.habilitations.TransferHabilitationKey
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.controller.navigation.EXTRA_TRANSFER_ACCOUNT
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.common.accountlist.TransferAccountListActivity
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationActivity
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailActivity
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryActivity
import fr.lantabex.pulsar.transfer.ui.widget.AccountButton
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import fr.lantabex.pulsar.transferblueb2b.configuration.TransferBlueFeatures
import fr.lantabex.pulsar.transferblueb2b.configuration.getModuleConfiguration
import fr.lantabex.pulsar.transferblueb2b.ui.main.TransferBlueMainActivity
import fr.lantabex.pulsar.transferblueb2b.ui.main.TransferBlueMenuEntry
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 2: a transfer opened from the blue landing's SEPA row on the account it was asked for,
 * typed on the creation screen (credit account chosen on the account list, amount, labels on the
 * detail step), checked by the bank (a refused amount corrected first), then confirmed on the
 * summary, which sends it: the stand-in moves the amount between the two accounts and keeps the
 * transfer.
 */
@RunWith(RobolectricTestRunner::class)
class TransferCreationTest {

    @get:Rule
    val bank = TransferStandIn()

    /** The label and detail lines of each row of an account list. */
    private fun TransferAccountListActivity.shownRows(): List<Pair<String, String>> {
        // The list has no id of its own here, so it is taken as the first child of the content
        // frame; the cast throws if that child is not a ListView.
        val rows = view<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // The adapter stays null until the accounts have loaded.
        waitUntil { rows.adapter != null }
        // Each row is built through getView with no recycled view, so every row can be read even
        // if it is not laid out on screen. The !! calls throw if text1 or text2 is missing from
        // the row layout.
        return (0 until rows.adapter.count).map { position ->
            val row = rows.adapter.getView(position, null, rows)
            row.findViewById<TextView>(android.R.id.text1)!!.text.toString() to row.findViewById<TextView>(android.R.id.text2)!!.text.toString()
        }
    }

    /**
     * Gives the items array of one of the bank rule's list endpoints as JSON objects, in the
     * bank's order, to build expected values.
     */
    private fun items(path: String) = bank.read(path).asJsonObject["items"].asJsonArray.map { it.asJsonObject }

    @Test
    fun aTransferIsTypedSummedUpAndSent() {
        val debit = "CPT001"
        val credit = "CPT002"
        // Both balances are taken before anything is sent so the last asserts can check exactly
        // 120.5 moved, for example a debit balance of 1000.0 must end at 879.5.
        val before = bank.balance(debit) to bank.balance(credit)
        // Turns on the SEPA entry of the blue landing; without it the row never appears and the
        // wait below does not end.
        getModuleConfiguration().setFeature(TransferBlueFeatures.TRANSFER_SEPA, true)
        // The current user is replaced by a copy holding the B2B unitary transfer habilitation.
        // This is set before the landing is launched.
        bank.configuration.currentUser = bank.configuration.currentUser.copy(habilitations = setOf(TransferHabilitationKey.TRANSFER_B2B_UNITARY.name))
        // The debit account id goes in as EXTRA_TRANSFER_ACCOUNT. The creation screen is expected
        // to preselect that account, which is checked through the account number shown below.
        val landing = launch<TransferBlueMainActivity>(Intent().putExtra(EXTRA_TRANSFER_ACCOUNT, debit)).get()
        val entries = landing.view<RecyclerView>(fr.lantabex.pulsar.transferblueb2b.R.id.transfer_main_recycler_view)
        // The entries fill in asynchronously; once SEPA is there, its index in rows gives the
        // position to click.
        waitUntil { TransferBlueMenuEntry.TransferSepa in entries.rows() }
        entries.clickRow(entries.rows().indexOf(TransferBlueMenuEntry.TransferSepa))
        // The landing starts creation for a result; launching that same intent carries its extras
        // over.
        val creation = launch<TransferCreationActivity>(shadowOf(landing).nextStartedActivityForResult.intent).get()
        val debitButton = creation.view<AccountButton>(R.id.account_debit_list_transfer_button)
        // The debit button's id view fills only once the debtor accounts have loaded.
        waitUntil { debitButton.accountDetail.idView.text.isNotEmpty() }
        val debtors = items("/bapi/transfer/v2/transferAccounts/debtors")
        // The button shows the account number, not the id. So the debtor whose id is CPT001 is
        // looked up and its accountNumber is compared.
        assertEquals(debtors.single { it["id"].asString == debit }["accountNumber"].asString, debitButton.accountDetail.idView.text.toString())

        // The debit list offers the bank's debtors by label, number and balance; the credit list its creditors but the debit account
        debitButton.performClick()
        val debitList = launch<TransferAccountListActivity>(shadowOf(creation).nextStartedActivityForResult.intent).get()
        // Each expected row has the label as text1. Text2 is the account number, a " · "
        // separator, then the balance formatted through Amount with its currency code. The rows
        // must match in the bank's order.
        assertEquals(debtors.map { it["label"].asString to it["accountNumber"].asString + " · " + it["balance"].asJsonObject.let { b -> Amount(b["value"].asDouble, b["currencyCode"].asString) }.formatted() },
            debitList.shownRows())
        creation.view<android.view.View>(R.id.account_credit_list_transfer_button).performClick()
        val listRequest = shadowOf(creation).nextStartedActivityForResult.intent
        // The extra defaults to true here, so this passes only if the request explicitly marks the
        // list as the credit one.
        assertFalse(listRequest.getBooleanExtra(TransferAccountListActivity.EXTRA_IS_DEBIT, true))
        val list = launch<TransferAccountListActivity>(listRequest).get()
        // Creditors are fetched for the chosen debtor through debtorId, and the debit account must
        // not be among them.
        val creditors = items("/bapi/transfer/v2/transferAccounts/creditors?debtorId=$debit")
        assertEquals(creditors.map { it["label"].asString }, list.shownRows().map { it.first })
        assertTrue(creditors.none { it["id"].asString == debit })
        val rows = list.view<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Taps the position of CPT002 among the creditors, whose order the list was just shown to
        // follow.
        rows.performItemClick(null, creditors.indexOfFirst { it["id"].asString == credit }, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        // The list's result is handed back by hand with no data intent. The stored creditor
        // checked after sending shows the choice still reached the transfer.
        shadowOf(creation).receiveResult(listRequest, Activity.RESULT_OK, null)

        val amount = creation.view<AmountTransferEditTextLayout>(R.id.transfer_amount_layout).transferAmountEditText
        amount.setText("120.5")
        amount.removeFocus()
        // Valider needs the labels of the detail step, which its row opens; the second Valider goes on no more without them
        val validate = creation.view<Button>(R.id.button_validate_transfer_specifications)
        assertFalse(validate.isEnabled)
        // This button reveals the form; the form must be visible before the detail row is tapped.
        creation.view<Button>(R.id.transfer_validate_button).performClick()
        val form = creation.view<android.view.View>(R.id.transfer_content_ready)
        assertEquals(android.view.View.VISIBLE, form.visibility)
        creation.view<android.view.View>(R.id.transfer_detail_layout).performClick()
        // The detail row starts the detail activity for a result, and its class is checked before
        // it is launched.
        val detailRequest = shadowOf(creation).nextStartedActivityForResult.intent
        assertEquals(TransferCreationDetailActivity::class.java.name, detailRequest.component!!.className)
        val detail = launch<TransferCreationDetailActivity>(detailRequest).get()
        // The label typed here ends up as the stored transfer's debitLabel, which is checked after
        // sending.
        detail.view<EditText>(R.id.transfer_detail_debit_label).setText("Provision")
        detail.view<EditText>(R.id.transfer_detail_credit_label).setText("Provision")
        detail.view<Button>(R.id.transfer_detail_submit).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        // Handing RESULT_OK back from the detail step is what enables Valider.
        shadowOf(creation).receiveResult(detailRequest, Activity.RESULT_OK, null)
        assertTrue(validate.isEnabled)

        // An amount the balance does not cover is refused; once corrected, Valider goes on
        amount.setText((before.first + 1).toInt().toString())
        amount.removeFocus()
        validate.performClick()
        // After the bank refuses, the form is shown again so the amount can be corrected.
        waitUntil { form.visibility == android.view.View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // Valider takes no second tap within 600 ms
        amount.setText("120.5")
        amount.removeFocus()
        assertTrue(validate.isEnabled)
        validate.performClick()
        // The bank check runs asynchronously; the wait ends when the summary has been requested.
        waitUntil { shadowOf(creation).peekNextStartedActivityForResult() != null }
        val summaryRequest = shadowOf(creation).nextStartedActivityForResult.intent
        assertEquals(TransferSummaryActivity::class.java.name, summaryRequest.component!!.className)

        val summary = launch<TransferSummaryActivity>(summaryRequest).get()
        // Validating the summary sends the transfer; the result button shows once sending is done.
        summary.view<Button>(R.id.transfer_summary_validate).performClick()
        val finish = summary.view<Button>(R.id.result_action_button)
        waitUntil { finish.visibility == android.view.View.VISIBLE }
        finish.performClick()
        val result = shadowOf(summary).resultIntent
        // The result intent carries the success flag and the new transfer's reference, which is
        // the path of the stored transfer.
        assertEquals("TRANSFER_INTENT_SUMMARY_RESULT_SUCCESS", result.getStringExtra("TRANSFER_INTENT_SUMMARY_RESULT"))
        val reference = result.getStringExtra("TRANSFER_INTENT_NEW_TRANSFER_ACTION_REF")!!
        val stored = bank.read("/bapi/transfer/v2/transfers/$reference").asJsonObject
        // The stored debtor and creditor ids must be the chosen accounts, in that order.
        assertEquals(listOf(debit, credit), listOf("debtor", "creditor").map { stored[it].asJsonObject["id"].asString })
        assertEquals("Provision", stored["debitLabel"].asString)
        // The 0.001 delta absorbs floating-point error from adding and subtracting 120.5.
        assertEquals(before.first - 120.5, bank.balance(debit), 0.001)
        assertEquals(before.second + 120.5, bank.balance(credit), 0.001)

        // Handing the summary's result intent back makes the creation screen finish.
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
        // Resets the shared use case and fills it with CPT001 as debit, the given creditor and the
        // given amount. It then launches the summary and validates it. The wait ends when the
        // result button shows, whether sending succeeded or not.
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

        // One more than CPT001's balance, so the bank refuses on the amount.
        val tooMuch = refused("CPT002", bank.balance("CPT001") + 1)
        val edit = tooMuch.view<Button>(R.id.result_action_button)
        // On a refusal tied to a field, the result button reads as the edit label.
        assertEquals(tooMuch.getString(R.string.transfer_summary_edit_button), edit.text.toString())
        edit.performClick()
        assertTrue(tooMuch.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tooMuch).resultCode)
        // The amount error outlives the finished summary, kept in the koin-held use case.
        assertTrue(useCase.hasAmountError())

    }
}
