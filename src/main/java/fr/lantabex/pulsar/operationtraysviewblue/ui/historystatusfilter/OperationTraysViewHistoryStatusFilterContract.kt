package fr.lantabex.pulsar.operationtraysviewblue.ui.historystatusfilter

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationStatus
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * The history's status filter: the statuses of processed orders to choose from, the current one checked.
 */
interface OperationTraysViewHistoryStatusFilterContract {
    interface View : BaseView<Presenter> {
        fun showStatuss(choices: List<OperationTraysViewOperationStatus>, selected: OperationTraysViewOperationStatus)
        fun finishWithResult(result: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun onStatusSelected(status: OperationTraysViewOperationStatus)
    }
}
