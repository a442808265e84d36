/*
 * MVP contract for the confirmation screen. The view receives a display model, can show the detail
 * button, and opens failing operations. The presenter receives confirm when the detail button is
 * pressed.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.confirmation

import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewOrderInErrorModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface OperationTraysViewConfirmationContract {
    interface View : BaseView<Presenter> {

        fun showConfirmation(model: OperationTraysViewConfirmationModel)

        fun showDetailButton()

        fun showOperationsInError(operationsInError: List<OperationTraysViewOrderInErrorModel>)
    }

    interface Presenter : BasePresenter<View> {

        fun confirm()
    }
}
