/*
 * Edits the standing transfer VIR0001 under Robolectric. The koin-held TransferEditionUseCase is
 * loaded with that transfer before the screen is launched with a plain intent, so the screen edits
 * whatever the use case holds. The first pass saves a new amount and reads it back from the bank
 * rule. The second pass reloads the transfer, sets an end date through the presenter directly,
 * then checks that the refusal shows on the date field and that the stored end date is unchanged.
 */
package fr.lantabex.pulsar.transfer

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.usecase.TransferEditionUseCase
import fr.lantabex.pulsar.transfer.ui.historyedition.TransferHistoryEditionActivity
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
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
 * Job 4, editing a scheduled transfer: the standing transfer's amount is changed on the screen and
 * saved on the stand-in; an end date too close to the first execution is refused on the date.
 */
@RunWith(RobolectricTestRunner::class)
class TransferHistoryEditionTest {

    @get:Rule
    val bank = TransferStandIn()

    /**
     * setTransfer must run before launch, since the screen reads the transfer from the use case.
     */
    private fun open(): TransferHistoryEditionActivity {
        val useCase = koin<TransferEditionUseCase>()
        useCase.setTransfer(useCase.fetchTransfer("VIR0001").blockingGet())
        return launch<TransferHistoryEditionActivity>(Intent(RuntimeEnvironment.getApplication(), TransferHistoryEditionActivity::class.java)).get()
    }

    @Test
    fun theAmountOfAStandingTransferIsChangedThenAnEarlyEndIsRefused() {
        val edition = open()
        val valid = edition.view<Button>(R.id.transfer_history_edition_valid_button)
        // The save button stays off until something has changed.
        assertFalse(valid.isEnabled)
        // With a comma decimal, "1350,5" is read as 1350.5, as the stored value checked below
        // confirms.
        edition.view<EditText>(R.id.edit_text_transfer_edition_amount).setText("1350,5")
        assertTrue(valid.isEnabled)
        valid.performClick()
        val back = edition.view<Button>(R.id.transfer_history_edition_action_button)
        waitUntil { back.visibility == android.view.View.VISIBLE }
        back.performClick()
        assertTrue(edition.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(edition).resultCode)
        // The result asks the caller to reload its history through the TRANSFER_ACTION extra.
        assertEquals("TRANSFER_RELOAD_HISTORY", shadowOf(edition).resultIntent.getStringExtra("TRANSFER_ACTION"))
        assertEquals(1350.5, bank.read("/bapi/transfer/v2/transfers/VIR0001").asJsonObject["amount"].asJsonObject["value"].asDouble, 0.001)

        // Opening again fetches the transfer again, so the amount saved above is included.
        val again = open()
        val executionDate = koin<TransferEditionUseCase>().getTransferCopy().executionDate!!
        // The end date is set through the presenter rather than a date picker, ten days after the
        // execution date.
        again.presenter.onEndDateChanged(executionDate.plusDays(10))
        again.view<Button>(R.id.transfer_history_edition_valid_button).performClick()
        val dateLayout = again.view<TextInputLayout>(R.id.input_layout_transfer_edition_date)
        // The error shows on the date's TextInputLayout once the bank has refused.
        waitUntil { dateLayout.error != null }
        // The stored end date is still the value it held before, so the refused change was not
        // saved.
        assertEquals("2027-12-05T00:00", bank.read("/bapi/transfer/v2/transfers/VIR0001").asJsonObject["endDate"].asString)
    }
}
