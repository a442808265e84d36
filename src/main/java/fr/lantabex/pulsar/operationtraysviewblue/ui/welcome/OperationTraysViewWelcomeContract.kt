/*
 * Pairs the welcome view and presenter: the view can only be told to close, and the presenter only
 * hears close requests.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui.welcome

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface OperationTraysViewWelcomeContract {

    interface View : BaseView<Presenter> {

        override fun close()
    }

    interface Presenter : BasePresenter<View> {

        fun onCloseRequested()
    }
}
