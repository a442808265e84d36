/*
 * Drives the detail screen under Robolectric through a TransferCreationUseCase taken from koin.
 * The test fills that use case with a debit account, a credit account and an amount, then launches
 * the activity with a plain intent, so the screen takes its starting state from the shared use
 * case and not from intent extras. Once the screen's submit returns RESULT_OK, the test calls
 * submitTransfer on the same use case and reads the created transfer back from the bank rule by
 * its reference. A second launch then checks what leaving without submitting does to the stored
 * frequency.
 */
package fr.lantabex.pulsar.transfer

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailActivity
import fr.lantabex.pulsar.view
import java.time.LocalDate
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
 * Job 2, the detail step: frequency, dates and labels typed on the screen land in the shared
 * TransferCreationUseCase, and the stand-in takes the delayed transfer they make.
 */
@RunWith(RobolectricTestRunner::class)
class TransferCreationDetailTest {

    /**
     * The bank rule answers the use case's calls, and its read gives back the JSON it stored,
     * which the asserts further down use.
     */
    @get:Rule
    val bank = TransferStandIn()

    @Test
    fun aDelayedSepaTransferIsDetailedThenCreated() {
        val useCase = koin<TransferCreationUseCase>()
        // Accounts are keyed by id so that getValue can pick them by the ids the bank rule serves;
        // getValue throws on a missing id, so the test fails here rather than later.
        val accounts = useCase.fetchAccounts().blockingGet().associateBy { it.id }
        // The use case comes from koin and is shared, so it is reset before it is filled;
        // otherwise state left from earlier would leak into this transfer.
        useCase.reset()
        useCase.setDebitAccount(accounts.getValue("CPT001"))
        useCase.setCreditAccount(accounts.getValue("BEN002"))
        useCase.setAmount(Amount(300.0))
        val intent = Intent(RuntimeEnvironment.getApplication(), TransferCreationDetailActivity::class.java)
        val detail = launch<TransferCreationDetailActivity>(intent).get()
        val submit = detail.view<Button>(R.id.transfer_detail_submit)
        // With only the accounts and the amount set, submit starts disabled.
        assertFalse(submit.isEnabled)

        detail.view<EditText>(R.id.transfer_detail_debit_label).setText("Loyer janvier")
        detail.view<EditText>(R.id.transfer_detail_credit_label).setText("Loyer")
        // Both labels are not enough: submit stays off until the credit reference is typed as
        // well.
        assertFalse(submit.isEnabled)
        detail.view<EditText>(R.id.transfer_detail_credit_reference).setText("JANV-27")
        assertTrue(submit.isEnabled)

        detail.view<RadioButton>(R.id.transfer_detail_delayed).performClick()
        // The date is computed on the same clock the screen uses. A delayed transfer is expected
        // to run the next day, shown as the start of that day through toDisplayDate.
        val tomorrow = LocalDate.now().plusDays(1)
        assertEquals(tomorrow.atStartOfDay().toDisplayDate(), detail.view<TextView>(R.id.transfer_detail_execution_date).text.toString())
        assertTrue(submit.isEnabled)
        submit.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)

        // The detail screen only returns RESULT_OK. The transfer is sent here through the use
        // case, and its reference id is the path under which the bank rule keeps it.
        val created = useCase.submitTransfer().blockingGet()
        val stored = bank.read("/bapi/transfer/v2/transfers/" + created.reference.id).asJsonObject
        assertEquals("DELAYED", stored["frequency"].asString)
        // take(10) keeps only the yyyy-MM-dd part of the stored date-time, so it parses as a
        // LocalDate whatever the time part holds.
        assertEquals(tomorrow, LocalDate.parse(stored["executionDate"].asString.take(10)))
        assertEquals("JANV-27", stored["communication"].asString)
        assertEquals("VALIDATED", stored["status"].asString)

        // The same intent is launched again. Picking standing disables submit, then backing out
        // must leave DELAYED in the use case, so a choice that is not submitted is not written
        // back.
        val again = launch<TransferCreationDetailActivity>(intent).get()
        again.view<RadioButton>(R.id.transfer_detail_standing).performClick()
        assertFalse(again.view<Button>(R.id.transfer_detail_submit).isEnabled)
        again.onNavigateBack()
        assertEquals("DELAYED", useCase.copyTransfer().frequency.code)
    }
}
