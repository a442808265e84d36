/*
 * Defines the two sides of the summary screen's MVP pair. The presenter sets each screen state
 * through View: loading, list or error for the summary, then a toast loader or toast error for the
 * submission. It then hands off to confirmation with the order count and the orders that failed.
 * The View reports back only cancellation and that an error screen was shown.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.summary

import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewActionType
import fr.lantabex.pulsar.operationtraysviewblue.domain.models.OperationTraysViewOperationCategory
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewOrderInErrorModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface OperationTraysViewSummaryContract {
    interface View : BaseView<Presenter> {
        fun showOrderConfirmation(
                category: OperationTraysViewOperationCategory,
                actionType: OperationTraysViewActionType,
                orderCount: Int,
                erroredOperation: List<OperationTraysViewOrderInErrorModel>
        )

        fun showToasterLoader()

        fun showLoader()

        fun showError()

        fun showToastMessage()

        fun showSummary(model: OperationTraysViewSummaryModel)
    }

    interface Presenter : BasePresenter<View> {
        fun onErrorShown()

        fun onCancel()
    }
}
