/*
 * Defines the two-way contract for a transfer summary screen. The presenter pushes account, bank,
 * amount, loading, success and error states into the View. The View reports user taps back through
 * the Presenter's click, retry, edit and dismiss methods. canPrint and canShare let the presenter
 * decide which result buttons the View shows.
 */
package fr.lantabex.pulsar.transfer.ui.common.summary

import androidx.annotation.ColorInt
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount

/**
 * Contract between the presenter and the activity, to work together for the transfer summary use case.
 *
 */
interface TransferSummaryBaseContract {

    /**
     * Presenter for the transfer summary use case.
     *
     */
    interface Presenter<V> : BasePresenter<V> {

        /**
         * Called from the result screen's print and share buttons, which are shown only when
         * canPrint and canShare return true.
         */
        fun onPrintClicked()

        fun onShareClicked()

        fun onDepositClicked()

        fun retry()

        fun edit()

        fun onDismissed()

        /**
         * The View disables its validate button before calling this, so re-enabling it is up to
         * the presenter through setValidateClickable.
         */
        fun onValidateClicked()

        fun canPrint(): Boolean
        fun canShare(): Boolean
    }

    /**
     * View for the transfer summary use case
     *
     */
    interface View<P : BasePresenter<*>> : BaseView<P> {

        fun showSourceAccount(account: TransferAccount)

        fun showBeneficiaryAccount(account: TransferAccount)

        fun bindActions()

        /**
         * Nothing is shared when the template is null.
         */
        fun shareTransferDetails(transfer: Transfer, template: String?)

        fun shareTransferSummary(transfer: Transfer)

        fun updateValidateButton(
            textButton: Int,
            displayValidateButton: Boolean,
            enableValidateButton: Boolean,
            displayDepositButton: Boolean
        )

        fun showTransferSuccess(messageType: TransferTypeSuccessMessage, modalAction: () -> Unit)

        /**
         * Both parameters have defaults. A call with no arguments reports success with no transfer
         * reference and no review prompt.
         */
        fun finishSummaryWithSuccessTransfer(transferId: String? = null, displayInAppReview: Boolean = false)

        /**
         * A non-null messageInt string resource is shown instead of message.
         */
        fun showTransferError(message: String, messageInt: Int?, action: () -> Unit, transferIsEditable: Boolean)

        fun showAmount(amount: Amount)

        fun showLoading(message: Int)

        fun closeScreen()

        fun showSourceBank(bankName: String, @ColorInt bankColorLeft: Int, @ColorInt bankColorRight: Int)

        fun showTargetBank(bankName: String, @ColorInt bankColorLeft: Int, @ColorInt bankColorRight: Int)

        fun finishWithError()

        fun setValidateClickable(isClickable: Boolean)

        /**
         * Like showTransferSuccess, but it adds a link button to linkUrl. The modal action also
         * runs when the opened page returns.
         */
        fun showRevolvingCreditSuccess(messageType: TransferTypeSuccessMessage, modalAction: () -> Unit, linkUrl: String)

        /** The result screen's close, edit and retry requests, passed on to the presenter. */
        fun onCloseRequested()

        fun onEditRequested()

        fun onRetryRequested()
    }
}
