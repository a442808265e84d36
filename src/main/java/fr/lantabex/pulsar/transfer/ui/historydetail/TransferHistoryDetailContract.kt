/*
 * Defines the MVP pair for the transfer history detail screen: the activity implements View and
 * receives an injected Presenter. The presenter drives the screen by calling the View's set/show
 * methods after loading. The View calls the three permission checks while binding a transfer and
 * turns button presses into the confirm, edit, print and delete calls.
 */
package fr.lantabex.pulsar.transfer.ui.historydetail

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import java.time.LocalDateTime

internal interface TransferHistoryDetailContract {

    interface View : BaseView<Presenter> {
        fun hideToast()

        fun setStatus(status: String)

        fun setCreditLabel(label: String?)

        fun setAccountTitle(titleId: Int, accountLabel: String?)

        fun setStandingDates(startDate: LocalDateTime?, endDate: LocalDateTime?)

        fun showDeleteDialog()

        fun setFrequency(frequency: Int)

        fun showToastMessage(message: Int, additionalMessage: String)

        fun showLoading()

        fun launchNavigation()

        fun showTransferDetails(transfer: Transfer)

        fun shareTransfer(transfer: Transfer, template: String?)

        fun showDeletionSuccess(buttonAction: () -> Unit)

        fun hideCreditLabel()

        fun setCreditor(label: String?, id: String, isInternal: Boolean, isPaylib: Boolean)

        fun showTransferIdMessage(transferId: String)

        fun setScheduledDate(titleId: Int, createdDateDeLancementProgrammeDuVirement: LocalDateTime?)

        fun onReloadRequested()
    }

    interface Presenter : BasePresenter<View> {
        /**
         * The id may be null when the screen was opened without one.
         */
        fun loadTransfer(transferId: String?)
        /**
         * The View calls these checks while binding a transfer, so their answers must already be
         * known when showTransferDetails is called.
         */
        fun isDeletionAllowed(): Boolean
        fun isPrintAllowed(): Boolean
        fun isEditionEnabled(): Boolean
        /**
         * Expected to lead to showDeleteDialog, whose confirm button calls deleteTransfer.
         */
        fun confirmDeletion()
        fun editTransfer()
        fun printTransfer()
        fun deleteTransfer()
    }
}
