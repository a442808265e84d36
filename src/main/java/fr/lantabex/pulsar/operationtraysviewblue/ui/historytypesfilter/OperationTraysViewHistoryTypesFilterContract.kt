package fr.lantabex.pulsar.operationtraysviewblue.ui.historytypesfilter

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationType
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * The history's type filter: the order types to choose from, the current one checked.
 */
interface OperationTraysViewHistoryTypesFilterContract {
    interface View : BaseView<Presenter> {
        fun showTypes(choices: List<OperationTraysViewOperationType>, selected: OperationTraysViewOperationType)
        fun finishWithResult(result: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun onTypeSelected(type: OperationTraysViewOperationType)
    }
}
