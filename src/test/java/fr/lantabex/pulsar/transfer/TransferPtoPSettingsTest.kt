/*
 * Follows one Paylib enrolment across screens under Robolectric, checking the bank rule's
 * enrollment record after each step. The helpers chain: opened waits for the activity a screen
 * started and launches it as the account settings; pick goes through the account button and the
 * eligible list, then hands the result back; agree taps the agreement button twice, once to send
 * and once to close the success screen. The same settings activity is reached four times: from the
 * hub's Paylib row, from the settings menu's Paylib row while enrolled, from its toolbar item for
 * the change, and from the menu row again after the enrolment has ended.
 */
package fr.lantabex.pulsar.transfer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.clickFirst
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.settings.ui.main.SettingsActivity
import fr.lantabex.pulsar.settings.ui.main.adapters.ActionType
import fr.lantabex.pulsar.settings.ui.main.adapters.LabelDetailEntry
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.configuration.getTransferModuleConfiguration
import fr.lantabex.pulsar.transfer.ui.main.TransferMainActivity
import fr.lantabex.pulsar.transfer.ui.main.adapters.Paylib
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
 * Job 5: Paylib enrolment from the transfer hub on another account than the proposed one, its
 * change to another account from the settings menu's Paylib row, then its end and a new enrolment
 * from that row, as the stand-in records them.
 */
@RunWith(RobolectricTestRunner::class)
class TransferPtoPSettingsTest {

    @get:Rule
    val bank = TransferStandIn()

    /**
     * Reads the record again on each call, so every assert sees the state after the step just
     * taken.
     */
    private fun enrollment() = bank.read("/bapi/ptop/v1/enrollment").asJsonObject

    /** The Paylib account settings that [from] started, launched. */
    private fun opened(from: Activity): Activity {
        // peek waits without consuming the started intent; nextStartedActivity then takes it, so a
        // later call sees only newer starts.
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return launch<TransferPtoPAccountSettingsActivity>(shadowOf(from).nextStartedActivity).get()
    }

    /** Picks the eligible account at [position] from the settings' account button. */
    private fun pick(settings: Activity, position: Int) {
        settings.view<AccountButton>(R.id.transfer_account_pto_p_button).performClick()
        // The request is kept so its intent can be matched when the result is handed back.
        val pick = shadowOf(settings).nextStartedActivityForResult
        val picker = launch<TransferPtoPAccountEligibleListActivity>(pick.intent).get()
        val list = picker.view<ListView>(R.id.transfer_ptop_eligible_list)
        waitUntil { list.adapter != null }
        // The position is also passed as the row id.
        list.performItemClick(null, position, position.toLong())
        // A row tap finishes the picker, and its result is then handed back by hand with no data
        // intent.
        assertTrue(picker.isFinishing)
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, null)
    }

    /** Agrees on the settings screen, then closes its success. */
    private fun agree(settings: Activity) {
        settings.view<Button>(R.id.button_agreement).performClick()
        // After the enrolment succeeds, the same button changes to the success label; waiting on
        // that text tells the second tap apart from the first.
        val agreement = settings.view<Button>(R.id.button_agreement)
        waitUntil { agreement.text == settings.getString(R.string.transfer_ptop_success_button) }
        agreement.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
    }

    /**
     * Reads the text of the account button's id view; in these checks it begins with the account's
     * label.
     */
    private fun AccountButton.shownId() = accountDetail.idView.text.toString()

    @Test
    fun theUserEnrolsFromTheHubChangesTheAccountFromTheSettingsThenEndsTheEnrolmentAndEnrolsAgainFromThere() {
        getTransferModuleConfiguration().setFeature(TransfersFeatures.PAYLIB_PTOP, true)
        val app = RuntimeEnvironment.getApplication()
        val hub = launch<TransferMainActivity>(Intent(app, TransferMainActivity::class.java)).get()
        hub.view<RecyclerView>(R.id.transfer_main_list).clickFirst { it is Paylib }
        val settings = opened(hub)
        val account = settings.view<AccountButton>(R.id.transfer_account_pto_p_button)
        waitUntil { account.shownId().isNotEmpty() }
        assertEquals("+33 6 12 34 56 78", settings.view<TextView>(R.id.transfer_phone_number).text.toString())
        // The first account proposed; picking position 1 below switches to another one.
        assertTrue(account.shownId().startsWith("Compte courant pro"))

        pick(settings, 1)
        assertTrue(account.shownId().startsWith("Compte de dépôt"))
        agree(settings)
        // After agreeing, the bank rule records the picked account.
        assertEquals("CPT002", enrollment()["account"].asJsonObject["id"].asString)

        // The settings menu's Paylib row shows the enrolment; "Modifier" changes its account
        val menu = launch<SettingsActivity>(Intent(app, SettingsActivity::class.java)).get()
        // Taps the first row that is a LabelDetailEntry for PAYLIB_PTOP.
        menu.view<RecyclerView>(R.id.settings_list).clickFirst { it is LabelDetailEntry && it.actionType == ActionType.PAYLIB_PTOP }
        val current = opened(menu)
        val shown = current.view<AccountButton>(R.id.transfer_account_pto_p_button)
        waitUntil { shown.shownId().isNotEmpty() }
        assertTrue(shown.shownId().startsWith("Compte de dépôt"))
        val modify = current.view<Toolbar>(R.id.transfer_ptop_toolbar).menu
        // The toolbar item shows only once the screen has loaded, so the test waits for it before
        // triggering it.
        waitUntil { modify.findItem(R.id.m0)?.isVisible == true }
        modify.performIdentifierAction(R.id.m0, 0)
        // The change opens another settings activity for a result.
        val edition = shadowOf(current).nextStartedActivityForResult
        val edit = launch<TransferPtoPAccountSettingsActivity>(edition.intent).get()
        waitUntil { edit.view<AccountButton>(R.id.transfer_account_pto_p_button).shownId().isNotEmpty() }
        // Position 0 goes back to the first account, which the record then shows.
        pick(edit, 0)
        agree(edit)
        assertTrue(enrollment()["enrolled"].asBoolean)
        assertEquals("CPT001", enrollment()["account"].asJsonObject["id"].asString)
        // Handing the result back makes the first settings screen refresh, and its button then
        // shows the new account.
        shadowOf(current).receiveResult(edition.intent, Activity.RESULT_OK, null)
        waitUntil { shown.shownId().startsWith("Compte courant pro") }

        // The primary button ends the enrolment after its confirmation dialog.
        current.view<Button>(R.id.transfer_primary_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { current.isFinishing }
        assertFalse(enrollment()["enrolled"].asBoolean)

        // Not enrolled any more: the row opens the enrolment (account choice and agreement)
        menu.view<RecyclerView>(R.id.settings_list).clickFirst { it is LabelDetailEntry && it.actionType == ActionType.PAYLIB_PTOP }
        val enrolment = opened(menu)
        waitUntil { enrolment.view<AccountButton>(R.id.transfer_account_pto_p_button).shownId().isNotEmpty() }
        assertEquals(View.VISIBLE, enrolment.view<View>(R.id.button_agreement_container).visibility)
        agree(enrolment)
        assertTrue(enrollment()["enrolled"].asBoolean)
    }
}
