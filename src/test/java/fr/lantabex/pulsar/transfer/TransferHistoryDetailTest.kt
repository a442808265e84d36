/*
 * Opens the history detail screen under Robolectric for two transfers held by the bank rule,
 * passing each id as the TRANSFER_ID_INTENT extra. Before touching any button, the test waits for
 * the title to fill, since the detail loads asynchronously. VIR0003 is handled as the past
 * transfer and VIR0002 as the scheduled one. The delete goes through the confirmation AlertDialog,
 * and the result is read back from the bank rule.
 */
package fr.lantabex.pulsar.transfer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.historydetail.TransferHistoryDetailActivity
import fr.lantabex.pulsar.transfer.ui.historyedition.TransferHistoryEditionActivity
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
import org.robolectric.shadows.ShadowDialog

/**
 * Job 4, history detail: a past transfer is shared, a scheduled one opens its edition or is
 * deleted on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TransferHistoryDetailTest {

    @get:Rule
    val bank = TransferStandIn()

    /**
     * Each call launches a new activity, so both screens stay alive within the one test.
     */
    private fun open(id: String) = launch<TransferHistoryDetailActivity>(
        Intent(RuntimeEnvironment.getApplication(), TransferHistoryDetailActivity::class.java).putExtra("TRANSFER_ID_INTENT", id)
    ).get()

    @Test
    fun aPastTransferIsSharedAndAScheduledOneEditedOrDeleted() {
        val past = open("VIR0003")
        val title = past.view<TextView>(R.id.transfer_detail_title)
        waitUntil { title.text.isNotEmpty() }
        // The past transfer offers no delete.
        assertEquals(View.GONE, past.view<Button>(R.id.button_delete_transfer).visibility)
        past.view<Button>(R.id.button_print_transfer).performClick()
        // Print starts a chooser that wraps the share intent under EXTRA_INTENT; its text must
        // contain the transfer id.
        val share = shadowOf(past).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("VIR0003"))

        val scheduled = open("VIR0002")
        waitUntil { scheduled.view<TextView>(R.id.transfer_detail_title).text.isNotEmpty() }
        scheduled.view<Button>(R.id.button_edit_transfer).performClick()
        assertEquals(TransferHistoryEditionActivity::class.java.name,
            shadowOf(scheduled).nextStartedActivityForResult.intent.component!!.className)

        scheduled.view<Button>(R.id.button_delete_transfer).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The delete runs asynchronously and the screen finishes once it is done; the bank rule
        // must then hold the status DELETED.
        waitUntil { scheduled.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scheduled).resultCode)
        assertEquals("DELETED", bank.read("/bapi/transfer/v2/transfers/VIR0002").asJsonObject["status"].asString)
    }
}
