package fr.lantabex.pulsar.transfer.ui.controller

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.sdk.ui.controller.navigation.EXTRA_TRANSFER_ACCOUNT
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import org.koin.core.context.GlobalContext
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.common.accountlist.TransferAccountListActivity
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailActivity
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryActivity
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.newcontacts.WeroNewContactsActivity
import fr.lantabex.pulsar.transfer.ui.historyedition.TransferHistoryEditionActivity
import fr.lantabex.pulsar.transfer.ui.ptopaccounteligiblelist.TransferPtoPAccountEligibleListActivity

/**
 * Opens the transfer module's screens from one another.
 */
object NavigationHelper {

    /** The summary of the transfer being created, which sends it. */
    fun startSummary(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, TransferSummaryActivity::class.java))
    }

    /** The choice of the debit account of the transfer being created. */
    fun startAccountSelection(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, TransferAccountListActivity::class.java).putExtra(TransferAccountListActivity.EXTRA_IS_DEBIT, true))
    }

    /** The choice of the credit account of the transfer being created. */
    fun startCreditAccountList(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, TransferAccountListActivity::class.java).putExtra(TransferAccountListActivity.EXTRA_IS_DEBIT, false))
    }

    /** The detail step (frequency, dates, labels) of the transfer being created. */
    fun startAccountDetails(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, TransferCreationDetailActivity::class.java))
    }

    /**
     * The Wero payee of the transfer being created, with the phone's contacts allowed: the contact
     * is typed (phone or e-mail) on the new-contact screen, the contacts list screen being absent.
     */
    fun openCreditAccountListWithContacts(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, WeroNewContactsActivity::class.java))
    }

    /** The Wero payee of the transfer being created, typed by phone or e-mail. */
    fun openCreditAccountListWithoutContacts(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, WeroNewContactsActivity::class.java))
    }

    /**
     * The list of accounts that can receive Paylib transfers; the one picked is kept in
     * PaylibEnrollmentUseCase and the launcher gets RESULT_OK.
     */
    fun navigateToAccountPicker(activity: Activity, launcher: ActivityResultLauncher<Intent>, isPtoP: Boolean) {
        launcher.launch(Intent(activity, TransferPtoPAccountEligibleListActivity::class.java).putExtra(EXTRA_IS_PTOP, isPtoP))
    }

    /** How Paylib works, in a dialog. */
    fun navigateToHelp(activity: Activity) {
        AlertDialog.Builder(activity).setMessage(R.string.transfer_ptop_help).setPositiveButton(android.R.string.ok, null).show()
    }

    /**
     * The edition of the scheduled transfer TransferEditionUseCase holds; the launcher gets
     * RESULT_OK with TRANSFER_ACTION=TRANSFER_RELOAD_HISTORY once it is saved.
     */
    fun openTransfer(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, TransferHistoryEditionActivity::class.java))
    }

    /** The new-payee form of [navigationKey]; the launcher gets RESULT_OK once the payee is added. */
    fun openNewPayee(activity: Activity, launcher: ActivityResultLauncher<Intent>, navigationKey: NavigationKey) {
        router().navigate(activity, navigationKey, launcher)
    }

    /** The new-payee form of [navigationKey], filled with the IBAN last read from a document. */
    fun openPayeeCreation(activity: Activity, launcher: ActivityResultLauncher<Intent>, navigationKey: NavigationKey) {
        router().navigate(
            activity, navigationKey, launcher,
            NavigationParameters(navigationParameters = bundleOf(TransferIntentHelper.EXTRA_PAYEE_PREFILLED to true))
        )
    }

    /** The choice of how to add a payee (NavigationKey.TRANSFER_PAYEE_NEW_CHOICE). */
    fun openNewPayeeChoice(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        router().navigate(activity, NavigationKey.TRANSFER_PAYEE_NEW_CHOICE, launcher)
    }

    /** The choice of a payee among the user's contacts (NavigationKey.TRANSFER_PAYEE_SELECTION). */
    fun openPayeeSelection(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        router().navigate(activity, NavigationKey.TRANSFER_PAYEE_SELECTION, launcher)
    }

    /** The system's picker of an image or PDF holding an IBAN. */
    fun openDocumentPicker(launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(
            Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "application/pdf"))
        )
    }

    /** The creation of a transfer (NavigationKey.TRANSFER_CREATION). */
    fun startTransfer(activity: Activity) {
        router().navigate(activity, NavigationKey.TRANSFER_CREATION)
    }

    /** The creation of a transfer to the payee [payeeId] (its credit account); the launcher gets its result. */
    fun startTransferForResult(activity: Activity, launcher: ActivityResultLauncher<Intent>, payeeId: String) {
        router().navigate(
            activity, NavigationKey.TRANSFER_CREATION, launcher,
            NavigationParameters(navigationParameters = bundleOf(EXTRA_TRANSFER_ACCOUNT to payeeId, TransferIntentHelper.EXTRA_ACCOUNT_IS_DEBTOR to false))
        )
    }

    private fun router(): NavigationRouter = GlobalContext.get().get()

    const val EXTRA_IS_PTOP = "TRANSFER_ACCOUNT_PICKER_IS_PTOP"
}
