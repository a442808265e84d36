/*
 * Declares the calls the currency settings screen and its presenter make to each other.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings.currency

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.CurrencySymbol

internal interface AccountsBlueIntradaySettingsCurrencyContract {

    interface Presenter : BasePresenter<AccountsBlueIntradaySettingsCurrencyContract.View> {

        fun onCloseClicked()

        fun currencyClicked()
    }

    interface View : BaseView<Presenter> {

        /**
         * Callers that omit canceled close as canceled.
         */
        fun close(canceled: Boolean = true)

        fun showCurrencies(model: List<CurrencySymbol>)
    }
}
