/*
 * Defines the MVP contract for the transfer-files screen: the presenter takes load and filter
 * requests and replies to the view only through displayOperations or showError.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.transferfiles

import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOperationListModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

internal interface OperationTraysViewTransferFilesContract {

    interface View : BaseView<Presenter> {
        fun displayOperations(model: OperationTraysViewOperationListModel)
        fun showError()
    }

    interface Presenter : BasePresenter<View> {
        fun filterOperations(filter: String)
        fun loadOperations()
    }
}
