/*
 * Defines the MVP contract between the account-amount alert settings screen and its presenter. The
 * View methods are render commands pushed by the presenter. The Presenter methods are user events
 * raised by the view. Account selection is a two-step exchange: onAccountClicked leads to
 * navigateToAccountChoice, and a successful result comes back as onAccountSelected.
 */
package fr.lantabex.pulsar.coach.ui.notifications.accountamount

import androidx.annotation.StringRes
import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationAccountAmountTypeEnum
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface CoachNotificationsAccountAmountSettingsContract {
    interface View : BaseView<Presenter> {
        fun setAmount(amount: Int?)
        fun showTypes(
            currentType: CoachNotificationAccountAmountTypeEnum?,
            typeList: List<CoachNotificationAccountAmountTypeEnum>
        )

        /**
         * When the caller omits displayAlertInformation, the explanatory message under the save
         * button stays hidden.
         */
        fun enableSaveButton(isEnabled: Boolean, displayAlertInformation: Boolean = false)
        fun showSaveError(@StringRes message: Int)
        fun showLoader()
        fun hideLoader()
        fun navigateToAccountChoice()
        fun hideLoaderWithError()
        fun setDeleteButtonVisible(isVisible: Boolean)
        fun showToast(@StringRes message: Int)
        fun onUpdateSuccess()
        fun setChoiceAccountDetail(choiceAccountDetail: StringFactory)
    }

    interface Presenter : BasePresenter<View> {
        fun onAccountClicked()
        fun onDeleteClicked()
        /**
         * Receives the field's text unparsed, so it can be empty, a lone minus sign or a signed
         * number.
         */
        fun onAmountChanged(amount: String)
        fun onTypeSelected(type: CoachNotificationAccountAmountTypeEnum)
        /**
         * Called only when the account choice screen returns RESULT_OK, and it carries no data.
         */
        fun onAccountSelected()
        fun onSaveClicked()
    }
}
