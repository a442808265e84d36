/*
 * Pairs a view and a presenter for the validators screen: the presenter is asked to load and to
 * react to resume, and it pushes a loader, an error or a finished model to the view.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface OperationTraysViewDetailValidatorsContract {
    interface View: BaseView<Presenter> {
        fun showLoader()
        fun showError()
        fun displayModel(model: OperationTraysViewDetailValidatorsModel)
    }

    interface Presenter: BasePresenter<View> {
        fun onResume()
        fun loadValidators()
    }
}
