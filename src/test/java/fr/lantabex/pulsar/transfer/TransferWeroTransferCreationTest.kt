/*
 * Walks WeroTransferCreationActivity end to end under Robolectric. Each screen it starts for a
 * result is taken from the shadow activity, launched by hand, and its result fed back with
 * receiveResult. The debit account is chosen on WeroAccountDebitListActivity. The payee is put
 * into the use case by calling submitWeroTransfer directly with an encrypted phone number. The
 * amount is typed, and the summary screen sends the transfer. Last, the test checks the bank's
 * stored transfer and the debited balance.
 */
package fr.lantabex.pulsar.transfer

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.cryptography.WeroCryptoManager
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryActivity
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.accountdebitlist.WeroAccountDebitListActivity
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.transfercreation.WeroTransferCreationActivity
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 6, Wero transfer creation: the debit account picked on its list, the payee the new-contact
 * screen leaves in the use case, the amount; validating opens the summary, which sends the Wero
 * transfer to the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TransferWeroTransferCreationTest {

    @get:Rule
    val bank = TransferStandIn()

    @Test
    fun aWeroTransferIsTypedThenSent() {
        val before = bank.balance("CPT001")
        val wero = launch<WeroTransferCreationActivity>(Intent(RuntimeEnvironment.getApplication(), WeroTransferCreationActivity::class.java)).get()
        // The content view turns visible once the screen has loaded.
        waitUntil { wero.view<View>(R.id.transfer_content_ready).visibility == View.VISIBLE }

        wero.view<View>(R.id.account_debit_list_transfer_button).performClick()
        // Taking the started intent here consumes it, so the later peek only sees starts made
        // after this point.
        val debitRequest = shadowOf(wero).nextStartedActivityForResult.intent
        val list = launch<WeroAccountDebitListActivity>(debitRequest).get()
        // The list is the first child of the activity's content view.
        val rows = list.view<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        waitUntil { rows.adapter != null }
        val accounts = koin<TransferCreationUseCase>().fetchAccounts().blockingGet()
        // The row position is the account's index in fetchAccounts, so the list shows accounts in
        // that order.
        rows.performItemClick(null, accounts.indexOfFirst { it.id == "CPT001" }, 0)
        // Called directly to leave the creditor in the use case, with the phone number encrypted
        // by WeroCryptoManager and a reference.
        koin<TransferCreationUseCase>().submitWeroTransfer(koin<WeroCryptoManager>().encrypt("+33611223344"), "+33611223344", "WREF-1")
        // Feeding the debit list's result back makes the creation screen refresh; the wait below
        // lasts until it enables the detail layout.
        shadowOf(wero).receiveResult(debitRequest, Activity.RESULT_OK, null)
        waitUntil { wero.view<View>(R.id.transfer_detail_layout).isEnabled }

        val validate = wero.view<View>(R.id.button_validate_transfer_specifications)
        validate.performClick()
        // With no amount typed, validating starts no activity.
        assertNull(shadowOf(wero).peekNextStartedActivityForResult())
        wero.view<AmountTransferEditTextLayout>(R.id.transfer_amount_layout).transferAmountEditText.setText("25")
        validate.performClick()
        val summaryRequest = shadowOf(wero).nextStartedActivityForResult.intent
        // With 25 typed, validating opens the summary.
        assertEquals(TransferSummaryActivity::class.java.name, summaryRequest.component!!.className)

        val summary = launch<TransferSummaryActivity>(summaryRequest).get()
        summary.view<View>(R.id.transfer_summary_validate).performClick()
        val finish = summary.view<View>(R.id.result_action_button)
        waitUntil { finish.visibility == View.VISIBLE }
        finish.performClick()
        // The summary's result carries the new transfer's reference, used to read the transfer
        // back from the bank.
        val reference = shadowOf(summary).resultIntent.getStringExtra("TRANSFER_INTENT_NEW_TRANSFER_ACTION_REF")!!
        val stored = bank.read("/bapi/transfer/v2/transfers/$reference").asJsonObject
        assertEquals("WERO", stored["type"].asString)
        // The debit account lost exactly the 25 typed.
        assertEquals(before - 25.0, bank.balance("CPT001"), 0.001)
    }
}
