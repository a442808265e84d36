/*
 * Links the account-picker view and presenter. The view forwards search text into searchSubject
 * and row taps into accountClicked, and the presenter answers through showLoading, showAccounts
 * and finishWithResult.
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.settings.accounts

import fr.lantabex.pulsar.accountsblueb2b.domain.models.IntradaySettingsAccountsModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import io.reactivex.rxjava3.core.Observer

interface AccountsBlueIntradaySettingsAccountsContract {
    interface Presenter : BasePresenter<View> {
        val searchSubject: Observer<CharSequence>
        fun accountClicked(account: IntradaySettingsAccountsModel)
    }

    interface View : BaseView<Presenter> {
        fun showLoading()
        fun finishWithResult(canceled: Boolean, accountId: String?, accountLabel: String?)
        fun showAccounts(accountModels: List<IntradaySettingsAccountsModel>)
    }
}
