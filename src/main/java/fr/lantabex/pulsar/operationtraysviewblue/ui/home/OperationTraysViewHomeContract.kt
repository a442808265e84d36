/*
 * Defines the MVP contract for the home screen. View methods are commands that the presenter
 * issues to update the screen or navigate. Presenter methods are click and result events that the
 * view forwards.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.home

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.MessageOptions

interface OperationTraysViewHomeContract {

    interface View : BaseView<Presenter> {
        /**
         * The default MessageOptions is the generic error, used for every failure other than a
         * 400.
         */
        fun displayError(messageOptions: MessageOptions = MessageOptions())
        fun navigateToAuthentication()
        fun showPendingOperations(categories: List<OperationTraysViewOperationCategory>)
        fun showLoading()
        fun showOrdersToValidate(categories: List<OperationTraysViewOperationCategory>)
        fun showSynthesis(model: OperationTraysViewHomeModel)
        fun navigateToHistory()
    }

    interface Presenter : BasePresenter<View> {
        fun refreshSynthesis()
        fun onHistoryClicked()
        fun onPendingOrdersClicked()
        fun onOrdersToValidateClicked()
        fun onActivityResult(resultCode: Int)
    }

}
