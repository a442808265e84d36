package fr.lantabex.pulsar.transfer.ui.common.payeeupdate

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel

/**
 * Contract between the change of a payee's label and its presenter.
 */
interface TransferPayeeUpdateBaseContract {

    interface View : BaseView<Presenter> {
        fun showLoading()
        fun hideLoading()
        /** The payee, its IBAN shown when [showIban], its label editable when [isLabelEditable]. */
        fun showPayee(payee: PayeeUIModel, showIban: Boolean, isLabelEditable: Boolean)
        /** The payee is saved: the screen ends with its reference. */
        fun showUpdateSuccess(reference: String)
    }

    interface Presenter : BasePresenter<View> {
        fun loadPayee(payeeId: String)
        fun onValidateClicked(label: String)
    }
}
