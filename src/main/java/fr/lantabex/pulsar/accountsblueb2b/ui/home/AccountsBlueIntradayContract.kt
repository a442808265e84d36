/*
 * Defines the MVP contract for the intraday home screen. The presenter receives user actions and
 * result callbacks from the view. The view exposes the loading, navigation and display operations
 * that the presenter drives.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.home

import fr.lantabex.pulsar.accountssdk.domain.model.intraday.IntradayDomainStatus
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayInformation
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface AccountsBlueIntradayContract {

    interface Presenter : BasePresenter<View> {

        fun refreshAfterSettings()
        fun onWelcomeConfirmed()
        fun onRecordedOperationsClicked()
        fun onAccountsClicked()
        fun onInProcessOperationsClicked()
        fun onFilterClicked()
    }

    interface View : BaseView<Presenter> {

        fun showLoading()

        fun launchWelcome()

        fun launchSettings()

        fun openOperations(category: IntradayDomainStatus)

        /**
         * isRefresh tells a refresh apart from the first load.
         */
        fun displayInformation(information: IntradayInformation, isRefresh: Boolean)

        /**
         * The title defaults to null, so callers can report an error without a message.
         */
        fun displayError(title: StringFactory? = null)
    }
}
