/*
 * Presenter and view pair for the detail information screen. The presenter hooks take no
 * arguments, so any state they act on lives in the presenter, while the view only toggles loading
 * and renders a whole model.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface OperationTraysViewDetailInformationContract {

    interface Presenter : BasePresenter<View> {
        fun onBackClicked()
        fun onSectionToggled()
        fun onItemClicked()
        fun onDetailsRequested()
        fun onActionSelected()
        fun onResume()
    }

    interface View : BaseView<Presenter> {
        fun showLoading()
        fun hideLoading()
        fun showModel(model: OperationTraysViewDetailInformationModel)
    }

}
