package fr.lantabex.pulsar.transferblueb2b

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.clickRow
import fr.lantabex.pulsar.comm.errors.MissingHabilitationException
import fr.lantabex.pulsar.launch
import fr.lantabex.pulsar.operationtraysviewblue.configuration.getModuleConfiguration as getOperationTraysConfiguration
import fr.lantabex.pulsar.operationtraysviewblue.ui.home.OperationTraysViewActivity
import fr.lantabex.pulsar.profilesdk.configuration.getProfileSdkModule
import fr.lantabex.pulsar.rows
import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.habilitations.TransferHabilitationKey
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.controller.navigation.EXTRA_TRANSFER_ACCOUNT
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdkblue.configuration.getSdkBlueInjectionModule
import fr.lantabex.pulsar.transfer.configuration.getTransferInjectionModule
import fr.lantabex.pulsar.transfer.configuration.getTransferModuleConfiguration
import fr.lantabex.pulsar.transfer.domain.model.TransferSearchCreditorCriteria
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferOperationModeTypeEnum
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transferb2b.configuration.TransferB2BFeatures
import fr.lantabex.pulsar.transferb2b.configuration.getConfiguration
import fr.lantabex.pulsar.transferb2b.configuration.getTransferB2BInjectionModule
import fr.lantabex.pulsar.transferb2b.domain.helper.TransferB2BMainMenuBuilder
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainActivity
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainState
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainViewModel
import fr.lantabex.pulsar.transferb2b.ui.payee.payeelist.TransferB2BPayeeListActivity
import fr.lantabex.pulsar.transferblueb2b.configuration.TransferBlueFeatures
import fr.lantabex.pulsar.transferblueb2b.configuration.getModuleConfiguration
import fr.lantabex.pulsar.transferblueb2b.configuration.getTransferBlueInjectionModule
import fr.lantabex.pulsar.transferblueb2b.domain.usecase.TransferBlueInstantPaymentUseCase
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.TransferBlueInstantPaymentActivity
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.accountcreditlist.TransferBlueAccountCreditListActivity
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.information.TransferBlueInformationActivity
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.summary.TransferBlueInstantPaymentSummaryActivity
import fr.lantabex.pulsar.transferblueb2b.ui.main.TransferBlueMainActivity
import fr.lantabex.pulsar.transferblueb2b.ui.main.TransferBlueMenuEntry
import fr.lantabex.pulsar.view
import fr.lantabex.pulsar.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 1, 3 and 4: the B2B hub with the rows the blue menu builder gives, the blue landing with its
 * two entries, and an instant payment typed in and sent from its summary, through the modules' Koin
 * definitions; then the menu's rules and the eligibility rules instant payment and the landing rest on.
 */
@RunWith(RobolectricTestRunner::class)
class TransferBlueTest {

    @get:Rule
    val bank = object : PulsarStandIn(
        { listOf(getTransferInjectionModule(), getProfileSdkModule(), getSdkBlueInjectionModule(), getTransferB2BInjectionModule(), getTransferBlueInjectionModule()) },
        { listOf(getTransferModuleConfiguration(), getConfiguration(), getModuleConfiguration(), getOperationTraysConfiguration()) }
    ) {
        override fun before() {
            super.before()
            TransferBlueFeatures.entries.forEach { getModuleConfiguration().setFeature(it, true) }
            configuration.currentUser = configuration.currentUser.copy(habilitations = setOf(TransferHabilitationKey.TRANSFER_B2B_UNITARY.name))
        }
    }

    /**
     * Replaces the whole habilitation set rather than adding to it; with no keys the user holds
     * none.
     */
    private fun habilitations(vararg keys: TransferHabilitationKey) {
        bank.configuration.currentUser = bank.configuration.currentUser.copy(habilitations = keys.map { it.name }.toSet())
    }

    /** Only [on] among the hub's flags (the blue module's and the B2B module's). */
    private fun flags(vararg on: ConfigurationKey) {
        // Each flag ends up on only if it was passed, so calling with no arguments turns every
        // blue and B2B flag off; transfer-module flags are left as they are.
        TransferBlueFeatures.entries.forEach { getModuleConfiguration().setFeature(it, it in on) }
        TransferB2BFeatures.entries.forEach { getConfiguration().setFeature(it, it in on) }
    }

    /**
     * Returns the ids of the listed transfer accounts, e.g. "debtors?operationMode=IP" lists the
     * debtors enrolled in instant payment.
     */
    private fun ids(path: String) =
        bank.read("/bapi/transfer/v2/transferAccounts/$path").asJsonObject["items"].asJsonArray.map { it.asJsonObject["id"].asString }

    @Test
    fun hubRowsOpenTheirScreensAndTheMissingHabilitationsRowStandsAloneWithoutAny() {
        // TRANSFER_SEPA alone is enough for the Transfer row; the other three flags each add one
        // row.
        flags(TransferBlueFeatures.TRANSFER_SEPA, TransferB2BFeatures.OPERATION_TRAYS_VIEW, TransferB2BFeatures.PAYEE_MANAGEMENT_B2B,
            TransferB2BFeatures.CARD_FEATURE_DIRECT_DEBIT)
        // The trays row also needs its habilitation, as the next test shows.
        habilitations(TransferHabilitationKey.TRANSFER_B2B_UNITARY, TransferHabilitationKey.TRANSFER_OPERATION_TRAYS_VIEW_ENABLED)
        val controller = launch<TransferB2BMainActivity>(Intent())
        val hub = controller.get()
        val list = hub.view<RecyclerView>(fr.lantabex.pulsar.transferb2b.R.id.recycler_view)
        // Rows are compared by class simple name; a null row fails here.
        fun rows() = list.rows().map { it!!::class.simpleName }
        // The menu loads asynchronously, so the list starts empty.
        waitUntil { rows().isNotEmpty() }
        assertEquals(listOf("Parapheur", "Transfer", "DirectDebit", "PayeeManagement"), rows())
        // Robolectric's nextStartedActivity removes the intent it returns, so each call sees only
        // what that click started, or null if nothing started.
        fun opened(row: Int): String? {
            list.clickRow(row)
            return shadowOf(hub).nextStartedActivity?.component?.className
        }
        assertEquals(OperationTraysViewActivity::class.java.name, opened(0))
        assertEquals(TransferB2BPayeeListActivity::class.java.name, opened(3))
        // Direct debits have no screen in this app: DIRECT_DEBIT_MAIN maps to none, so nothing opens.
        assertEquals(null, opened(2))

        // The Transfer row opens a sheet of options instead of a screen.
        list.clickRow(1)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        val options = sheet.findViewById<ViewGroup>(fr.lantabex.pulsar.transferb2b.R.id.content_layout)!!
        // Options without a title view under that id are skipped, so titles holds one entry per
        // titled option.
        val titles = (0 until options.childCount).mapNotNull { options.getChildAt(it).findViewById<TextView>(fr.lantabex.pulsar.transferb2b.R.id.i) }
        // Three options, in this order: transfer, history, payee list.
        assertEquals(listOf(R.string.transfer_blue_menu_transfer, R.string.transfer_blue_menu_history, R.string.transfer_blue_menu_payee_list)
            .map(hub::getString), titles.map { it.text.toString() })
        (titles[0].parent as View).performClick()
        // Clicking the first option's row (the title's parent) opens the blue landing.
        assertEquals(TransferBlueMainActivity::class.java.name, shadowOf(hub).nextStartedActivity.component?.className)
        // The sheet is dismissed once an option is picked.
        assertFalse(sheet.isShowing)

        // With every flag off the user still holds both habilitations, yet no row is allowed.
        flags()
        // The test relies on the resume to rebuild the rows under the new flags.
        controller.pause().resume()
        // The single fallback row replaces all others.
        waitUntil { rows() == listOf("MissingHabilitations") }
        controller.pause().stop().destroy()
    }

    /** Which hub rows (and transfer options) each flag and habilitation gives; with none allowed, the missing-habilitations row. */
    @Test
    fun hubRowsFollowTheirFlagsAndHabilitations() {
        // One builder serves every model below, so getRows reflects the flags set by the latest
        // menu call.
        val builder = GlobalContext.get().get<TransferB2BMainMenuBuilder>()
        fun menu(vararg on: ConfigurationKey): Pair<List<String?>, List<NavigationKey>> {
            flags(*on)
            // A fresh model each call, so no state from an earlier call is reused.
            val model = TransferB2BMainViewModel(GlobalContext.get().get(), builder)
            model.loadMenu()
            waitUntil { model.state.value is TransferB2BMainState.ShowContent }
            // The cast holds because of the wait just above.
            return (model.state.value as TransferB2BMainState.ShowContent).menuRows.map { it::class.simpleName } to
                builder.getRows().map { it.navigationKey }
        }
        val transfer = listOf(NavigationKey.TRANSFER_MAIN, NavigationKey.TRANSFER_HISTORY)
        // Instant payment alone gives the Transfer row with its main and history keys.
        assertEquals(listOf("Transfer") to transfer, menu(TransferBlueFeatures.INSTANT_PAYMENT_B2B))
        assertEquals(listOf("Transfer", "PayeeManagement") to transfer + NavigationKey.TRANSFER_B2B_PAYEE_LIST,
            menu(TransferBlueFeatures.TRANSFER_SEPA, TransferB2BFeatures.PAYEE_MANAGEMENT_B2B))
        // Direct debit gives a row but no navigation key.
        assertEquals(listOf("DirectDebit") to emptyList<NavigationKey>(), menu(TransferB2BFeatures.CARD_FEATURE_DIRECT_DEBIT))
        // The order trays need both their flag and the habilitation
        habilitations(TransferHabilitationKey.TRANSFER_B2B_UNITARY)
        // With the flag but only the unitary habilitation, the trays row becomes the
        // missing-habilitations row.
        assertEquals(listOf("MissingHabilitations") to emptyList<NavigationKey>(), menu(TransferB2BFeatures.OPERATION_TRAYS_VIEW))
        habilitations(TransferHabilitationKey.TRANSFER_OPERATION_TRAYS_VIEW_ENABLED)
        // The trays habilitation alone is enough, even without the unitary one.
        assertEquals(listOf("Parapheur") to emptyList<NavigationKey>(), menu(TransferB2BFeatures.OPERATION_TRAYS_VIEW))
    }

    @Test
    fun landingShowsBothEntriesAndOpensInstantPaymentForTheAccount() {
        // The landing needs an account that instant payment accepts.
        val debtor = ids("debtors?operationMode=IP").first()
        val activity = launch<TransferBlueMainActivity>(Intent().putExtra(EXTRA_TRANSFER_ACCOUNT, debtor)).get()
        val list = activity.view<RecyclerView>(R.id.transfer_main_recycler_view)
        // Both entries show because every blue flag is on and CPT001 is eligible.
        waitUntil { list.rows().size == 2 }
        // Row 1 is instant payment; row 0 is the SEPA transfer.
        list.clickRow(1)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TransferBlueInstantPaymentActivity::class.java.name, started.component?.className)
        // The landing forwards the account under the instant-payment creation key.
        assertEquals(debtor, started.getStringExtra("TRANSFER_INTENT_CREATION_ACCOUNT_ID"))
    }

    /**
     * Instant payment takes only the accounts the bank enrols in it; the entry form goes on when the
     * bank allows the payment in instant mode; the landing shows each entry by its flag (instant
     * payment also by the customer's eligibility) and opens it for either transfer habilitation.
     */
    @Test
    fun instantPaymentEligibilityAndTheLandingGates() {
        val instant = GlobalContext.get().get<TransferBlueInstantPaymentUseCase>()
        val creation = GlobalContext.get().get<TransferCreationUseCase>()
        val debtors = instant.getDebtorTransfers().blockingGet()
        // Only CPT001 is enrolled as a debtor.
        assertEquals(listOf("CPT001"), debtors.map { it.id })
        // The creditor list includes CPT001 itself and leaves out BEN002.
        assertEquals(listOf("CPT001", "BEN001", "BEN003"), instant.getCreditorTransfers().blockingGet().map { it.id })
        assertTrue(instant.isEligible().blockingGet())

        val creditors = creation.searchCreditors(TransferSearchCreditorCriteria()).blockingGet()
        // Resetting first keeps the previous call's accounts and amount from carrying over; single
        // fails if the debtor list or the creditor id does not match exactly one account.
        fun mode(creditor: String, amount: Double): TransferOperationModeTypeEnum? {
            creation.reset()
            creation.setDebitAccount(debtors.single())
            creation.setCreditAccount(creditors.single { it.id == creditor })
            creation.setAmount(Amount(amount, "EUR"))
            return creation.checkFullEligibility(TransferOperationModeTypeEnum.IP).blockingGet().operationMode
        }
        // 15000.00 EUR to an enrolled creditor still allows both SEPA and instant modes.
        assertEquals(TransferOperationModeTypeEnum.SCT_AND_IP, mode("BEN001", 15000.0))
        // One cent more gives no mode, so the limit is inclusive at 15000.
        assertEquals(null, mode("BEN001", 15000.01))
        // BEN002 is not enrolled for instant payment, so even 100 EUR gives no mode.
        assertEquals(null, mode("BEN002", 100.0))

        fun landing(): TransferBlueMainActivity {
            // The dialog showing before launch is kept, so that only a newer one ends the wait.
            val shown = ShadowDialog.getLatestDialog()
            val activity = launch<TransferBlueMainActivity>(Intent()).get()
            // The identity check (!==) counts a new dialog even if an older one is still showing.
            waitUntil { activity.view<RecyclerView>(R.id.transfer_main_recycler_view).rows().isNotEmpty() || ShadowDialog.getLatestDialog() !== shown }
            return activity
        }
        // By default each call launches a fresh landing.
        fun entries(screen: TransferBlueMainActivity = landing()) = screen.view<RecyclerView>(R.id.transfer_main_recycler_view).rows()
        // With SEPA off, only instant payment can show.
        getModuleConfiguration().setFeature(TransferBlueFeatures.TRANSFER_SEPA, false)
        // Each pair is a held habilitation and whether clicking the entry starts a screen.
        for ((held, opens) in listOf(TransferHabilitationKey.TRANSFER_B2B_THIRD_PARTY to true, null to false)) {
            // A null key becomes an empty vararg, so the user holds nothing.
            habilitations(*listOfNotNull(held).toTypedArray())
            val screen = landing()
            // The entry shows even without a habilitation; only the click is gated.
            assertEquals(listOf(TransferBlueMenuEntry.InstantPayment), entries(screen))
            screen.view<RecyclerView>(R.id.transfer_main_recycler_view).clickRow(0)
            assertEquals(opens, shadowOf(screen).nextStartedActivity != null)
        }
        getModuleConfiguration().setFeature(TransferBlueFeatures.TRANSFER_SEPA, true)
        // Removing the only enrolled debtor makes the customer ineligible.
        bank.standIn.accounts.removeIf { it["id"].asString == "CPT001" }
        assertFalse(instant.isEligible().blockingGet())
        // Instant payment drops off by eligibility, even though its flag is on.
        assertEquals(listOf(TransferBlueMenuEntry.TransferSepa), entries())
        getModuleConfiguration().setFeature(TransferBlueFeatures.TRANSFER_SEPA, false)
        // With no entry left, the landing shows a dialog instead.
        assertEquals(emptyList<Any>(), entries())
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!
        // The dialog shows the missing-habilitation message.
        assertEquals(MissingHabilitationException().message, message.text.toString())
    }

    @Test
    fun instantPaymentIsSubmittedWithItsInformation() {
        // The test reads back through this use case the transfer the screens build.
        val useCase = GlobalContext.get().get<TransferCreationUseCase>()
        val debtor = ids("debtors?operationMode=IP").first()
        // The entry screen takes the account as the debtor through these two extras.
        val entry = launch<TransferBlueInstantPaymentActivity>(Intent()
            .putExtra("TRANSFER_INTENT_CREATION_ACCOUNT_ID", debtor)
            .putExtra("TRANSFER_INTENT_CREATION_ACCOUNT_IS_DEBTOR", true)).get()
        // The screen loads the debtor asynchronously.
        waitUntil { useCase.copyTransfer().debtor.id == debtor }

        // The credit list shows the stand-in's instant-payment creditors in its order, but the debit account: pick the first payee.
        val creditors = bank.read("/bapi/transfer/v2/transferAccounts/creditors?operationMode=IP&query=&debtorId=$debtor")
            .asJsonObject["items"].asJsonArray.map { it.asJsonObject }
        val position = creditors.indexOfFirst { !it["internal"].asBoolean }
        val picker = launch<TransferBlueAccountCreditListActivity>(Intent()).get()
        // The picker's list is the first child of its content frame.
        val accounts = picker.view<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // The count reads 0 while no adapter is set.
        waitUntil { (accounts.adapter?.count ?: 0) == creditors.size }
        accounts.performItemClick(null, position, 0)
        waitUntil { useCase.copyTransfer().creditor.id == creditors[position]["id"].asString }

        // The amount is typed with a decimal comma; it is sent as 120.5.
        entry.presenter.setAmount("120,50")
        entry.presenter.onTransferValidateClicked()
        val toaster = entry.view<TextView>(fr.lantabex.pulsar.transfer.R.id.transfer_toaster_loader)
        // The toaster's text is the failure message if it shows.
        assertFalse(toaster.text.toString(), toaster.isShown)
        // peek waits without consuming the intent; the next line consumes it.
        waitUntil { shadowOf(entry).peekNextStartedActivity() != null }
        assertEquals(TransferBlueInformationActivity::class.java.name, shadowOf(entry).nextStartedActivity.component?.className)

        // Launched with an empty intent; it works from the transfer held by the use case.
        val information = launch<TransferBlueInformationActivity>(Intent()).get()
        waitUntil { information.view<android.view.View>(R.id.dock).isShown }
        information.view<TextInputLayout>(R.id.transferblueb2b_motif).editText!!.setText("Facture 12")
        information.view<android.view.View>(R.id.transferblueb2b_validate).performClick()
        // The motif is stored as the transfer's credit label.
        assertEquals("Facture 12", useCase.copyTransfer().accountCreditLabel)

        // The summary's button sends the payment; its success screen's button ends the flow with the new transfer.
        val summaryIntent = shadowOf(information).nextStartedActivityForResult.intent
        // The intent the information screen started for a result is relaunched as the summary.
        val summary = launch<TransferBlueInstantPaymentSummaryActivity>(summaryIntent).get()
        waitUntil { summary.view<View>(R.id.transfer_summary_content).isShown }
        summary.view<View>(R.id.make_transfer_button).performClick()
        // The action buttons show once the sending has finished.
        waitUntil { summary.view<View>(R.id.summary_action_buttons_content).isShown }
        val sent = bank.read("/bapi/transfer/v2/transfers").asJsonObject["items"].asJsonArray[0].asJsonObject
        // Type, status, both account ids and the label, compared as one list.
        assertEquals(listOf("INSTANT", "EXECUTED", debtor, creditors[position]["id"].asString, "Facture 12"),
            listOf("type", "status").map { sent[it].asString } + listOf("debtor", "creditor").map { sent[it].asJsonObject["id"].asString } +
                sent["creditLabel"].asString)
        // 120,50 typed becomes exactly 120.5, so the delta is 0.
        assertEquals(120.5, sent["amount"].asJsonObject["value"].asDouble, 0.0)
        summary.view<View>(fr.lantabex.pulsar.transfer.R.id.result_action_button).performClick()
        assertTrue(summary.isFinishing)
        val result = shadowOf(summary).resultIntent
        // The result carries the new transfer's id.
        assertEquals(sent["id"].asString, result.getStringExtra("TRANSFER_INTENT_NEW_TRANSFER_ACTION_REF"))
        // Hands the summary's result back to the information screen as the answer to its own
        // request.
        shadowOf(information).receiveResult(summaryIntent, Activity.RESULT_OK, result)
        assertTrue(information.isFinishing)
        // On a successful summary, the information screen finishes with the success marker.
        assertEquals("TRANSFER_INTENT_SUMMARY_RESULT_SUCCESS", shadowOf(information).resultIntent.getStringExtra("TRANSFER_INTENT_SUMMARY_RESULT"))
    }
}
