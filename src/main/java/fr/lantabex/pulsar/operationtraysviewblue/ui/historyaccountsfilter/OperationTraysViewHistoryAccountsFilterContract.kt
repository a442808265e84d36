/*
 * Defines both sides of the history accounts filter screen: what the presenter can ask the view to
 * show or close, and the presenter's inputs for account clicks and search text.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

import io.reactivex.rxjava3.core.Observer

interface OperationTraysViewHistoryAccountsFilterContract {

    interface View : BaseView<Presenter> {
        fun showLoader()
        fun showError()
        fun display(sections: List<OperationTraysViewOrdersHistoryAccountFilterModel>)
        fun finishWithResult(result: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun accountClicked(
            account: OperationTraysViewOrdersHistoryAccountFilterModel
        )

        val queryObserver: Observer<CharSequence>
    }
}
