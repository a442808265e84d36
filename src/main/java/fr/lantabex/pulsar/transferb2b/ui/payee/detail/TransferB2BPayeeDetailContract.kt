/*
 * Defines the calls between the payee detail view and its presenter. The view forwards clicks and
 * the load request, and the presenter answers through the view methods. confirmDelete is only
 * meant to follow showDeleteConfirmation.
 */
package fr.lantabex.pulsar.transferb2b.ui.payee.detail

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel

internal interface TransferB2BPayeeDetailContract {

    interface View : BaseView<Presenter> {
        fun showLoading()
        fun hideLoading()
        fun showPayeeDetail(payee: PayeeUIModel)
        fun showError(error: String)
        /**
         * Takes a string resource id, which the view resolves with getString.
         */
        fun showMessage(@StringRes message: Int)
        fun openPayee(payeeId: String)
        fun launchTransfer(referenceId: String)
        fun updateButtons(isEditable: Boolean, displayMakeTransferButton: Boolean)
        fun showDeleteConfirmation()
        fun showDeletionSuccess()
    }

    interface Presenter : BasePresenter<View> {
        /**
         * A null reference is allowed and is passed through when the intent has no reference
         * extra.
         */
        fun loadPayee(reference: String?)
        fun onEditClick()
        fun onMakeTransferClick()
        fun onDeleteClick()
        fun confirmDelete()
    }
}
