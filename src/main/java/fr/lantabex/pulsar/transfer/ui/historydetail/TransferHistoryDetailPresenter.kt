/*
 * Loads one transfer by id, stores it in TransferEditionUseCase and draws it. The stored transfer
 * is what sharing reads back through getTransferCopy, and editing is enabled only after it has
 * been stored. A null id closes the screen, and a failed load shows a toast and leaves the screen
 * without a transfer. Deletion goes through a confirmation dialog first; after the use case
 * deletes the transfer, the view is asked to reload.
 */
package fr.lantabex.pulsar.transfer.ui.historydetail

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.usecase.TransferEditionUseCase

/**
 * One transfer of the history, read from the bank and kept in TransferEditionUseCase so that the
 * edition screen starts from it. A scheduled transfer the bank lets change can be edited or
 * deleted; any transfer can be shared.
 */
internal class TransferHistoryDetailPresenter(
    scheduler: SchedulerProvider,
    private val useCase: TransferEditionUseCase
) : AbstractPresenter<TransferHistoryDetailContract.View>(scheduler), TransferHistoryDetailContract.Presenter {

    /**
     * Set only after a successful load; isEditionEnabled reads it, so after a failed load editing
     * stays off.
     */
    private var loaded = false

    override fun loadTransfer(transferId: String?) {
        if (transferId == null) {
            view.close()
            return
        }
        view.showLoading()
        execute(useCase.fetchTransfer(transferId), { transfer ->
            useCase.setTransfer(transfer)
            loaded = true
            show(transfer)
        }, { view.showToastMessage(R.string.transfer_generic_error, it.message.orEmpty()) })
    }

    private fun show(transfer: Transfer) {
        view.showTransferDetails(transfer)
        // A status without a label falls back to its code.
        view.setStatus(transfer.status.label.ifEmpty { transfer.status.code })
        view.setCreditLabel(transfer.accountCreditLabel)
        view.setAccountTitle(R.string.transfer_label_debit_title, transfer.accountDebitLabel)
        view.setFrequency(
            when (transfer.frequency.code) {
                TransferFrequencyEnum.DELAYED.code -> R.string.transfer_frequency_delayed
                TransferFrequencyEnum.STANDING.code -> R.string.transfer_frequency_standing
                else -> R.string.transfer_frequency_immediate
            }
        )
        // A standing transfer shows its execution and end dates; every other transfer shows only
        // its execution date.
        if (transfer.isStanding) {
            view.setStandingDates(transfer.executionDate, transfer.endDate)
        } else {
            view.setScheduledDate(R.string.transfer_date_title, transfer.executionDate)
        }
        with(transfer.creditor) {
            // The last argument is true for Paylib and Wero transfers.
            view.setCreditor(label, identifier, isInternal, transfer.type == TransferTypeEnum.PAYLIB || transfer.isWero)
        }
        view.showTransferIdMessage(transfer.reference.id)
    }

    override fun isDeletionAllowed(): Boolean = useCase.isEditable

    override fun isPrintAllowed(): Boolean = true

    override fun isEditionEnabled(): Boolean = loaded

    override fun confirmDeletion() = view.showDeleteDialog()

    override fun deleteTransfer() {
        view.hideToast()
        // The reload is requested only from the deletion success callback, after that message is
        // shown.
        execute(useCase.deleteTransfer(), { view.showDeletionSuccess { view.onReloadRequested() } }, {
            view.showToastMessage(R.string.transfer_generic_error, it.message.orEmpty())
        })
    }

    override fun editTransfer() = view.launchNavigation()

    override fun printTransfer() = view.shareTransfer(useCase.getTransferCopy(), SHARE_TEMPLATE)

    companion object {
        /** Reference, type, debtor, creditor, amount, date and label (Transfer.toShareText). */
        const val SHARE_TEMPLATE = "Virement %1\$s (%2\$s)\nDe : %3\$s\nÀ : %4\$s\nMontant : %5\$s\nDate : %6\$s\nLibellé : %7\$s"
    }
}
