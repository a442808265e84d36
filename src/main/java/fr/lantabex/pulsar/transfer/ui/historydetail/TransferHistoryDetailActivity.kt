/*
 * Shows one transfer's history detail as the passive View of an MVP pair, and forwards button
 * presses and the final deletion confirmation to the injected presenter. initView starts the flow:
 * it inflates the layout, sets a default cancelled result and asks the presenter to load the
 * transfer id taken from the launch intent. The presenter then calls back into the set/show
 * methods, and the transfer itself is bound in showTransferDetails once the loader has hidden. A
 * reload request, whether from the presenter or from the screen opened by launchNavigation, ends
 * this screen with RESULT_OK and a reload extra for its caller.
 */
package fr.lantabex.pulsar.transfer.ui.historydetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.sdk.utils.date.toShortDate
import fr.lantabex.pulsar.sdk.utils.extension.android.shareText
import fr.lantabex.pulsar.sdk.utils.formatter.PhoneNumberFormatter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferHistoryDetailBinding
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.formatter.TextFormatterFactory
import fr.lantabex.pulsar.transfer.ui.history.TransferListUIModel
import fr.lantabex.pulsar.transfer.ui.widget.TransferAccountLayout
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import fr.lantabex.pulsar.ui.utils.showSimpleModalDialog
import java.time.LocalDateTime
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

internal class TransferHistoryDetailActivity : MvpActivity<TransferHistoryDetailContract.View, TransferHistoryDetailContract.Presenter>(), TransferHistoryDetailContract.View {

    /**
     * Inflated on first access, which is setContentView in initView; NONE skips locking, so the
     * binding must only be touched from the main thread.
     */
    private val binding: TransferHistoryDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        TransferHistoryDetailBinding.inflate(layoutInflater)
    }

    // Closes this screen with a reload request when the launched screen asks for it.
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK && result.data?.getStringExtra("TRANSFER_ACTION") == "TRANSFER_RELOAD_HISTORY") {
            // Passes the reload request on to whichever screen started this one, so the history
            // behind it can refresh too.
            finishWithReload()
        }
    }

    /**
     * Resolved by Koin the first time it is read, not when the activity is constructed.
     */
    override val presenter: TransferHistoryDetailContract.Presenter by inject()

    override fun hideToast() {
        binding.toasterHistoryDetail.dismiss()
    }

    override fun setStatus(status: String) {
        binding.transferStatus.setValue(status)
    }

    /**
     * The value is set even when label is null or empty, but the row is then hidden, so only a
     * non-empty label is ever seen.
     */
    override fun setCreditLabel(label: String?) {
        binding.transferCreditLabel.setValue(TransferListUIModel.displayLabel(label, this))
        binding.transferCreditLabel.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun setAccountTitle(titleId: Int, accountLabel: String?) {
        binding.transferAccountLabel.setTitle(getString(titleId))
        binding.transferAccountLabel.setValue(TransferListUIModel.displayLabel(accountLabel, this))
    }

    /**
     * Reveals the standing-order section, which has no other call here that makes it visible; a
     * null date is shown as an empty string, not hidden.
     */
    override fun setStandingDates(startDate: LocalDateTime?, endDate: LocalDateTime?) {
        binding.transferDetailLayoutStanding.visibility = View.VISIBLE
        binding.transferStartDate.value = startDate?.toDisplayDate() ?: ""
        binding.transferEndDate.value = endDate?.toDisplayDate() ?: ""
    }

    /**
     * Only the confirm button calls deleteTransfer; cancel has no action, so dismissing the dialog
     * leaves the transfer alone.
     */
    override fun showDeleteDialog() {
        showSimpleModalDialog(
            R.string.transfer_deletion_dialog_title,
            dialogButtons = DialogButtons.MajorMinor(getString(R.string.transfer_deletion_dialog_confirm), { presenter.deleteTransfer() }, getString(R.string.transfer_deletion_dialog_cancel))
        )
            .show()
    }

    override fun setFrequency(frequency: Int) {
        binding.transferFrequency.setValue(getString(frequency))
    }

    /**
     * The resource text and the extra text are joined on two lines, for example "Error" and "code
     * 42" give "Error\ncode 42".
     */
    override fun showToastMessage(message: Int, additionalMessage: String) {
        binding.toasterHistoryDetail.showError(getString(message) + "\n" + additionalMessage)
    }

    /**
     * Hides both the content and the action buttons; showTransferDetails reveals the content
     * again, but the buttons come back only through bindTransfer when edition is enabled.
     */
    override fun showLoading() {
        binding.historyDetailScrollContent.visibility = View.GONE
        binding.buttonEditionTransferContainer.visibility = View.GONE
        binding.historyDetailLoader.showWithMessage(R.string.transfer_history_detail_loading)
    }

    override fun launchNavigation() {
        NavigationHelper.openTransfer(this, resultLauncher)
    }

    override fun showTransferDetails(transfer: Transfer) {
        // Binding runs inside the hide callback, so the content appears only after the loader is
        // gone.
        binding.historyDetailLoader.hide {
            binding.historyDetailScrollContent.visibility = View.VISIBLE
            bindTransfer(transfer)
        }
    }

    override fun shareTransfer(transfer: Transfer, template: String?) {
        // Does nothing when there is no template or when the activity is already finishing. The
        // subject gets the reference id and the short execution date, which may be null.
        if (template != null && !isFinishing) {
            val title = stringFactoryOf(
                R.string.transfer_share_subject,
                transfer.reference.id,
                transfer.executionDate?.toShortDate()
            )
            this.shareText(title, transfer.toShareText(template))
        }
    }

    override fun showDeletionSuccess(buttonAction: () -> Unit) {
        binding.toasterHistoryDetail.showSuccess { buttonAction() }
    }

    override fun hideCreditLabel() {
        binding.transferCreditLabel.visibility = View.GONE
    }

    /**
     * Click listeners are set on every bind, replacing earlier ones. Only the debtor's id is built
     * here; the creditor's id line is filled by setCreditor.
     */
    private fun bindTransfer(transfer: Transfer) {
        binding.buttonDeleteTransfer.setOnClickListener { onDeleteClicked() }
        binding.buttonEditTransfer.setOnClickListener { onEditClicked() }
        binding.buttonPrintTransfer.setOnClickListener { onPrintClicked() }
        binding.transferDetailTitle.text = getString(R.string.transfer_history_detail_reference, transfer.reference.id)
        bindAccount(transfer.debtor, binding.transferSummaryDebtor)
        val transferFrom = transfer.debtor
        val maskedFrom = TextFormatterFactory.accountNumberFormatter().formatAccountNumber(transferFrom.accountNumber)
        // An empty label shows only the masked number; otherwise the label and the masked number
        // are combined through one format string.
        if (transferFrom.label.isEmpty()) {
            binding.transferSummaryDebtor.setId(maskedFrom)
        } else {
            binding.transferSummaryDebtor.setId(getString(R.string.transfer_account_label_with_number, transferFrom.label, maskedFrom))
        }
        bindAccount(transfer.creditor, binding.transferSummaryCreditor)
        binding.transferAmount.value = transfer.amount.formatted()
        binding.transferType.setValue(transfer.type.label)
        // When edition is disabled, the button container keeps its previous state, which is hidden
        // after showLoading.
        if (presenter.isEditionEnabled()) {
            binding.buttonEditTransfer.visibility = if (presenter.isDeletionAllowed()) View.VISIBLE else View.GONE
            binding.buttonDeleteTransfer.visibility = if (presenter.isDeletionAllowed()) View.VISIBLE else View.GONE
            binding.buttonEditionTransferContainer.visibility = View.VISIBLE
            binding.buttonPrintTransfer.visibility = if (presenter.isPrintAllowed()) View.VISIBLE else View.GONE
        }
    }

    override fun setCreditor(label: String?, id: String, isInternal: Boolean, isPaylib: Boolean) {
        // Internal is checked first, so if both flags are true the id is formatted as an account
        // number; with neither flag it is formatted as an IBAN.
        val maskedId = when {
            isInternal -> TextFormatterFactory.accountNumberFormatter().formatAccountNumber(id)
            isPaylib -> PhoneNumberFormatter.format(id)
            else -> TextFormatterFactory.ibanFormatter().format(id)
        }
        if (label.isNullOrEmpty()) {
            binding.transferSummaryCreditor.setId(maskedId)
        } else {
            binding.transferSummaryCreditor.setId(getString(R.string.transfer_account_label_with_number, label, maskedId))
        }
    }

    override fun close() {
        closeScreen()
    }

    override fun showTransferIdMessage(transferId: String) {
        val message = getString(R.string.transfer_history_detail_id_message, transferId)
        binding.toasterHistoryDetail.showInfo(message)
    }

    override fun onReloadRequested() {
        finishWithReload()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        tagManager.trackPage("virements_application_Pageload_detailvirement")
        // Cancelled is the default outcome; only finishWithReload replaces it with RESULT_OK. The
        // launch intent itself is passed back as the result data.
        setResult(RESULT_CANCELED, intent)
        setupToolbar(true)
        val transferId = intent.extras?.getString("TRANSFER_ID_INTENT")
        // The id may be null when the extra is missing; it is passed on without a check.
        presenter.loadTransfer(transferId)
        binding.buttonEditionTransferContainer.elevateOnScroll(binding.historyDetailScrollContent)
    }

    private fun bindAccount(account: TransferAccount, accountLayout: TransferAccountLayout) {
        accountLayout.setAccount(account.name, account.type, account.bankName)
        accountLayout.setUserName(account.holderName)
        accountLayout.setContentDescription(account.accountDescription())
    }

    /**
     * buildDescription returns a string factory, which interpret resolves against this activity's
     * resources for accessibility.
     */
    private fun TransferAccount.accountDescription() =
        TransferAccount.buildDescription(
            label,
            name,
            holderName
        ).interpret(this@TransferHistoryDetailActivity)

    private fun onDeleteClicked() {
        presenter.confirmDeletion()
    }

    private fun onEditClicked() {
        presenter.editTransfer()
    }

    private fun onPrintClicked() {
        presenter.printTransfer()
    }

    private fun closeScreen() {
        finish()
    }

    private fun finishWithReload() {
        // Writes the same key and value that resultLauncher checks, so a reload can travel back
        // through a chain of these screens.
        intent.putExtra("TRANSFER_ACTION", "TRANSFER_RELOAD_HISTORY")
        this.setResult(RESULT_OK, intent)
        finish()
    }

    override fun setScheduledDate(titleId: Int, time: LocalDateTime?) {
        binding.transferDetailLayoutImmediateAndDiffered.visibility = View.VISIBLE
        binding.transferExecutionDate.setTitle(getString(titleId))
        binding.transferExecutionDate.setValue(time?.toDisplayDate() ?: "")
    }
}
