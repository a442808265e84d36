/*
 * Defines the MVP contract for the information screen. The presenter receives the entered details.
 * The view shows the prefilled details with the purpose labels, shows errors, and moves on once a
 * submission is accepted.
 */
package fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.information

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface TransferBlueInformationContract {

    /**
     * Interface Presenter
     */
    interface Presenter : BasePresenter<View> {
        fun submitInformation(information: TransferBlueInstantPaymentInformation)
    }

    /**
     * Interface View
     */
    interface View : BaseView<Presenter> {
        fun showInformation(
            information: TransferBlueInstantPaymentInformation,
            categoryPurposes: List<String>
        )

        fun showError(error: ErrorType)
        fun onInformationSubmitted()
    }
}
