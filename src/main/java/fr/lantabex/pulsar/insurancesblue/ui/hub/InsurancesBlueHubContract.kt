/*
 * Declares the hub's MVP pair: the presenter feeds categories and pending messages to the view,
 * and the view asks it to consume messages and track the screen.
 */
package fr.lantabex.pulsar.insurancesblue.ui.hub

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface InsurancesBlueHubContract {

    interface View : BaseView<Presenter> {

        fun showCategories(model: InsurancesHubModel)

        fun showMessage(message: String)
    }

    interface Presenter : BasePresenter<View> {

        fun consumeMessage()

        fun trackScreen()
    }
}
