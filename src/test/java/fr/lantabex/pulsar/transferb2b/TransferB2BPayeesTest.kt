/*
 * Drives the B2B payee screens under Robolectric, with the add-and-manage-payee habilitation
 * granted and flags enabled per test. Each screen started for a result is taken from the shadow
 * activity's next started intent, launched by hand, and given its result back with receiveResult
 * where needed. The test then compares what the screens show with the payees the bank holds. The
 * first test goes through the list, detail, transfer form, search, edit and delete. The second
 * fills the new-payee form with a country from the picker. The third opens one payee in two detail
 * screens so that a deletion and a load fail.
 */
package fr.lantabex.pulsar.transferb2b

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdk.configuration.habilitations.TransferHabilitationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.ui.common.payeelist.adapters.TransferPayeeListRow
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationActivity
import fr.lantabex.pulsar.transfer.ui.widget.AccountButton
import fr.lantabex.pulsar.transferb2b.configuration.TransferB2BFeatures
import fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.CountryListRow
import fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.TransferB2BPayeeCountrySelectionActivity
import fr.lantabex.pulsar.transferb2b.ui.payee.detail.TransferB2BPayeeDetailActivity
import fr.lantabex.pulsar.transferb2b.ui.payee.new_.TransferB2BNewPayeeActivity
import fr.lantabex.pulsar.transferb2b.ui.payee.payeelist.TransferB2BPayeeListActivity
import fr.lantabex.pulsar.transferb2b.ui.payee.update.TransferB2BPayeeUpdateActivity
import fr.lantabex.pulsar.ui.widget.ItemTitleWithValue
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 2: the payee list (paged, searched by IBAN), the payee detail with its transfer, edit and
 * delete, and the new payee with its country, through the B2B module's screens and Koin definitions.
 */
@RunWith(RobolectricTestRunner::class)
class TransferB2BPayeesTest {

    @get:Rule
    val bank = TransferB2BStandIn(setOf(TransferHabilitationKey.TRANSFER_B2B_ADD_AND_MANAGE_PAYEE.name))

    /**
     * Keeps only payee rows, dropping any other row type, and returns their payee models.
     */
    private fun payeeRows(list: RecyclerView) =
        list.rows().filterIsInstance<TransferPayeeListRow.WrapperUIModel>().map { it.payee }

    /**
     * Finds a button by its text anywhere in the latest dialog's view tree, depth first, so no
     * dialog button id is needed; it fails naming the text when none matches.
     */
    private fun dialogButton(text: String): Button {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        fun View.find(): Button? = when {
            this is Button && this.text.toString() == text -> this
            // firstNotNullOfOrNull returns the first match in child order.
            this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find() }
            else -> null
        }
        return requireNotNull(dialog.window!!.decorView.find()) { "No button $text" }
    }

    @Test
    fun theListShowsValidPayeesFindsOneByIbanAndItsDetailChangesAndDeletesIt() {
        bank.enable(TransferB2BFeatures.PAYEE_EDITION)
        // Both flags are needed for the edit and make-transfer buttons to appear.
        bank.enable(TransferB2BFeatures.PAYEE_MAKE_TRANSFER)
        val screen = launch<TransferB2BPayeeListActivity>(intentFor(NavigationKey.TRANSFER_B2B_PAYEE_LIST)).get()
        val list = screen.view<RecyclerView>(R.id.transfer_payee_list)
        waitUntil { payeeRows(list).isNotEmpty() }
        val valid = bank.payees().filter { it["valid"].asBoolean }
        // Only valid payees are listed, by label and in the bank's order.
        assertEquals(valid.map { it["label"].asString }, payeeRows(list).map { it.label })

        // "Faire un virement" opens the transfer form with the payee as credit account; the form's result closes the detail
        val payee = valid.first { it["restriction"] == null }
        // The position is looked up in the full row list, which may include rows that aren't
        // payees.
        list.clickRow(list.rows().indexOfFirst { (it as? TransferPayeeListRow.WrapperUIModel)?.payee?.label == payee["label"].asString })
        val payeeDetail = launch<TransferB2BPayeeDetailActivity>(shadowOf(screen).nextStartedActivityForResult.intent).get()
        val makeTransfer = payeeDetail.view<View>(fr.lantabex.pulsar.transferb2b.R.id.transfer_payee_make_transfer)
        waitUntil { makeTransfer.isVisible }
        makeTransfer.performClick()
        val transferRequest = shadowOf(payeeDetail).nextStartedActivityForResult.intent
        val form = launch<TransferCreationActivity>(transferRequest).get()
        // Once loaded, the form's credit button shows the payee's IBAN as its id.
        val credit = form.view<AccountButton>(R.id.account_credit_list_transfer_button).accountDetail.idView
        waitUntil { credit.text.isNotEmpty() }
        assertEquals(payee["iban"].asString, credit.text.toString())
        shadowOf(payeeDetail).receiveResult(transferRequest, Activity.RESULT_OK, Intent())
        assertEquals(Activity.RESULT_OK, shadowOf(payeeDetail).resultCode)
        // A successful result from the form makes the detail finish with RESULT_OK as well.
        assertTrue(payeeDetail.isFinishing)

        val keller = valid.first { it["iban"].asString.startsWith("DE") }
        // The first eight characters of a German IBAN, in lower case, are enough to find that
        // payee alone.
        screen.view<SearchView>(R.id.search_view).setQuery(keller["iban"].asString.take(8).lowercase(), false)
        waitUntil { payeeRows(list).size == 1 }
        assertEquals(keller["label"].asString, payeeRows(list).single().label)

        // The single match is now the row at position 0.
        list.clickRow(0)
        val detailIntent = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(TransferB2BPayeeDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = launch<TransferB2BPayeeDetailActivity>(detailIntent).get()
        waitUntil { detail.view<View>(fr.lantabex.pulsar.transferb2b.R.id.payee_detail_scroll_content).isVisible }
        // The detail's first item shows the payee's BIC.
        assertEquals(keller["bic"].asString, detail.view<ItemTitleWithValue>(fr.lantabex.pulsar.transferb2b.R.id.first_item).getValue())

        detail.view<Button>(fr.lantabex.pulsar.transferb2b.R.id.transfer_payee_edit).performClick()
        // The edit screen isn't started for a result, so the plain next started intent is read.
        val updateIntent = shadowOf(detail).nextStartedActivity
        val update = launch<TransferB2BPayeeUpdateActivity>(updateIntent).get()
        waitUntil { update.view<EditText>(R.id.payee_update_label).text.isNotEmpty() }
        update.view<EditText>(R.id.payee_update_label).setText("Transporteur Keller")
        update.view<Button>(R.id.payee_update_validate).performClick()
        waitUntil { update.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(update).resultCode)
        // The new label reaches the bank.
        assertEquals("Transporteur Keller", bank.payees().first { it["id"] == keller["id"] }["label"].asString)

        detail.view<Button>(fr.lantabex.pulsar.transferb2b.R.id.transfer_payee_delete).performClick()
        // Deletion asks for confirmation; the button is found by its resource text.
        dialogButton(detail.getString(fr.lantabex.pulsar.transferb2b.R.string.transfer_b2b_payee_deletion_confirm)).performClick()
        waitUntil { detail.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        // The payee is gone from the bank.
        assertTrue(bank.payees().none { it["id"] == keller["id"] })
    }

    @Test
    fun aNewPayeeTakesTheCountryPickedAndJoinsThePayees() {
        // The flag lets the country field open the picker.
        bank.enable(TransfersFeatures.PAYEE_COUNTRY_SELECTION)
        // Ids held before, to show the new payee gets a fresh one.
        val seeded = bank.payees().map { it["id"].asString }
        val form = launch<TransferB2BNewPayeeActivity>(intentFor(NavigationKey.TRANSFER_B2B_NEW_PAYEE)).get()
        waitUntil { form.view<View>(R.id.payee_new_form).isVisible }
        val country = form.view<TextView>(R.id.payee_new_country)
        // France is preselected.
        assertEquals("France", country.text.toString())

        country.performClick()
        val pickerIntent = shadowOf(form).nextStartedActivityForResult.intent
        assertEquals(TransferB2BPayeeCountrySelectionActivity::class.java.name, pickerIntent.component!!.className)
        val picker = launch<TransferB2BPayeeCountrySelectionActivity>(pickerIntent).get()
        val countries = picker.view<RecyclerView>(fr.lantabex.pulsar.transferb2b.R.id.country_list_recycler_view)
        waitUntil { countries.rows().size > 2 }
        // Exactly one country entry is checked, FR.
        assertTrue(countries.rows().filterIsInstance<CountryListRow.CountryEntry>().single { it.isChecked }.id == "FR")
        picker.view<EditText>(fr.lantabex.pulsar.ui.R.id.search_input).setText("belg")
        // Typing "belg" leaves a single country entry.
        waitUntil { countries.rows().filterIsInstance<CountryListRow.CountryEntry>().size == 1 }
        // Position 1, because a row that isn't a country entry precedes it.
        countries.clickRow(1)
        assertTrue(picker.isFinishing)
        // The picker's result intent carries the chosen country back to the form.
        shadowOf(form).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals("Belgique", country.text.toString())

        val validate = form.view<Button>(R.id.payee_new_validate)
        form.view<EditText>(R.id.payee_new_name).setText("Imprimerie Lambert")
        form.view<EditText>(R.id.payee_new_iban).setText("BE68539007547035")
        assertTrue(validate.isEnabled)
        validate.performClick()
        // After clicking with the first IBAN, validate turns disabled.
        assertFalse(validate.isEnabled)
        form.view<EditText>(R.id.payee_new_iban).setText("BE68539007547034")
        // The second IBAN differs only in its last digit; this click leads to a confirmation
        // dialog.
        validate.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        dialogButton(form.getString(android.R.string.ok)).performClick()
        waitUntil { form.isFinishing }
        val added = bank.payees().single { it["iban"].asString == "BE68539007547034" }
        // The form's result carries the new payee's reference.
        assertEquals(added["reference"].asString, shadowOf(form).resultIntent.getStringExtra("TRANSFER_INTENT_PAYEE_NEW_ACTION_REF"))
        assertEquals("BE", added["countryCode"].asString)
        // The new payee has country BE and an id unlike any seeded payee's.
        assertFalse("a seeded payee's id", added["id"].asString in seeded)
    }

    /** A payee the bank no longer holds: deleting it, then opening it, ends the loader with the error. */
    @Test
    fun aFailedDeletionOrLoadingEndsTheLoader() {
        // Needed for the delete button to appear.
        bank.enable(TransferB2BFeatures.PAYEE_EDITION)
        val screen = launch<TransferB2BPayeeListActivity>(intentFor(NavigationKey.TRANSFER_B2B_PAYEE_LIST)).get()
        val list = screen.view<RecyclerView>(R.id.transfer_payee_list)
        waitUntil { payeeRows(list).isNotEmpty() }
        // Clicks the first payee row and launches the detail it starts; two calls open the same
        // payee in two screens.
        fun detail(): TransferB2BPayeeDetailActivity {
            list.clickRow(list.rows().indexOfFirst { it is TransferPayeeListRow.WrapperUIModel })
            return launch<TransferB2BPayeeDetailActivity>(shadowOf(screen).nextStartedActivityForResult.intent).get()
        }
        fun TransferB2BPayeeDetailActivity.loading() =
            view<ToasterLoadingProgressBar>(fr.lantabex.pulsar.transferb2b.R.id.payee_detail_loader).isLoading()
        fun TransferB2BPayeeDetailActivity.delete() {
            view<Button>(fr.lantabex.pulsar.transferb2b.R.id.transfer_payee_delete).performClick()
            dialogButton(getString(fr.lantabex.pulsar.transferb2b.R.string.transfer_b2b_payee_deletion_confirm)).performClick()
        }
        val first = detail()
        val second = detail()
        // Both delete buttons visible means both details have loaded.
        waitUntil { listOf(first, second).all { it.view<View>(fr.lantabex.pulsar.transferb2b.R.id.transfer_payee_delete).isVisible } }
        first.delete()
        // The first deletion succeeds and closes its screen.
        waitUntil { first.isFinishing }
        second.delete()
        waitUntil { second.view<View>(fr.lantabex.pulsar.transferb2b.R.id.transfer_payee_detail_loader).isVisible }
        // The second deletion targets a payee the bank no longer has; its loader view shows, yet
        // is no longer loading.
        assertFalse(second.loading())

        val third = detail()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // Opening the payee again fails to load; an alert shows and the loader has stopped.
        assertFalse(third.loading())
    }
}
