/*
 * Contract between the intraday settings screen and its presenter. The View offers display,
 * navigation and finish operations, and the Presenter receives clicks and the account picker
 * result. The presenter drives the View, for example calling showSettings after loading.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings

import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradaySettingsModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface AccountsBlueIntradaySettingsContract {
    interface View : BaseView<Presenter> {
        /**
         * The presenter passes true only when the edited settings differ from the loaded ones.
         */
        fun setSaveEnabled(show: Boolean)

        fun finishWithResult(canceled: Boolean)

        fun launchAccountPicker()

        /**
         * Opens the currency picker, which only offers the euro and returns nothing.
         */
        fun launchCurrencyPicker()
        fun showSettings(model: IntradaySettingsModel)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * Either value may be null when the picker result lacks that extra.
         */
        fun onAccountSelected(accountId: String?, accountLabel: String?)
        fun onCancel()
        fun onSave()
        fun onAccountFieldClicked()
        fun onCurrencyFieldClicked()
    }
}
