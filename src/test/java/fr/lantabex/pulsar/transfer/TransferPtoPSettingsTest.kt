package fr.lantabex.pulsar.transfer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.ptopaccounteligiblelist.TransferPtoPAccountEligibleListActivity
import fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsActivity
import fr.lantabex.pulsar.transfer.ui.widget.AccountButton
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
import org.robolectric.shadows.ShadowDialog

/**
 * Job 5: Paylib enrolment on another account than the proposed one, then its end, as the stand-in
 * records them.
 */
@RunWith(RobolectricTestRunner::class)
class TransferPtoPSettingsTest {

    @get:Rule
    val bank = TransferStandIn()

    private fun enrollment() = bank.read("/bapi/ptop/v1/enrollment").asJsonObject

    private fun open(isEnrollment: Boolean) = launch<TransferPtoPAccountSettingsActivity>(
        Intent(RuntimeEnvironment.getApplication(), TransferPtoPAccountSettingsActivity::class.java)
            .putExtra(TransferIntentHelper.EXTRA_IS_ENROLLMENT, isEnrollment)
    )

    private fun AccountButton.shownId() = accountDetail.idView.text.toString()

    @Test
    fun theUserEnrolsAPickedAccountThenEndsTheEnrolment() {
        val settings = open(isEnrollment = true).get()
        val account = settings.view<AccountButton>(R.id.transfer_account_pto_p_button)
        waitUntil { account.shownId().isNotEmpty() }
        assertEquals("+33 6 12 34 56 78", settings.view<TextView>(R.id.transfer_phone_number).text.toString())
        assertTrue(account.shownId().startsWith("Compte courant pro"))

        account.performClick()
        val pick = shadowOf(settings).nextStartedActivityForResult
        val picker = launch<TransferPtoPAccountEligibleListActivity>(pick.intent).get()
        val list = picker.view<ListView>(R.id.transfer_ptop_eligible_list)
        waitUntil { list.adapter != null }
        list.performItemClick(null, 1, 1)
        assertTrue(picker.isFinishing)
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, null)
        assertTrue(account.shownId().startsWith("Compte de dépôt"))

        settings.view<Button>(R.id.button_agreement).performClick()
        val agreement = settings.view<Button>(R.id.button_agreement)
        waitUntil { agreement.text == settings.getString(R.string.transfer_ptop_success_button) }
        assertEquals("CPT002", enrollment()["account"].asJsonObject["id"].asString)
        agreement.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)

        val current = open(isEnrollment = false).get()
        val shown = current.view<AccountButton>(R.id.transfer_account_pto_p_button)
        waitUntil { shown.shownId().isNotEmpty() }
        assertTrue(shown.shownId().startsWith("Compte de dépôt"))
        current.view<Button>(R.id.transfer_primary_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { current.isFinishing }
        assertFalse(enrollment()["enrolled"].asBoolean)
    }
}
