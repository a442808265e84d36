/*
 * Sets the MVP contract for the account settings screen: the activity implements View, and the
 * presenter it injects implements Presenter. View methods are display and navigation commands the
 * presenter gives. Presenter methods are user events and setup calls from the activity, and
 * canEditAccount is the only query, read whenever the menu is prepared.
 */
package fr.lantabex.pulsar.transfer.ui.ptopaccountsettings

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount

interface TransferPtoPAccountSettingsContract {

    interface View : BaseView<Presenter> {
        fun clearAccountClickListener()
        fun showLoader()
        fun hideLoader()
        /**
         * The label and action replace the agreement button's own setup once the success display
         * calls back.
         */
        fun showEditionSuccess(@StringRes buttonLabel: Int, buttonAction: () -> Unit)
        fun finishWithSuccess()
        fun showPhoneNumber(phoneNumber: String)
        fun closeScreen()
        fun showLoadingError()
        fun showErrorDialog(@StringRes message: Int)
        fun launchAccountPicker()
        fun bindAccount(account: TransferAccount)
        fun showActivationError(error: String)
        fun openHelp()
        fun showEndEnrollmentDialog()
        fun setAgreementVisible(visibility: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun initEnrollment(isEnrollment: Boolean)
        fun onPrimaryButtonClicked()
        fun onEndEnrollmentConfirmed()
        fun onBackRequested()
        fun onAgreementClicked()
        fun onAccountPicked()
        fun onAccountClicked()
        fun canEditAccount(): Boolean
        fun setEditMode(value: Boolean)
    }
}
