/*
 * Pairs the welcome screen's view and presenter: the view's dismiss click calls
 * Presenter.dismiss(), which answers through View.close().
 */
package fr.lantabex.pulsar.accountsblueb2b.ui.welcome

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

internal interface AccountsBlueIntradayWelcomeContract {

    interface View : BaseView<Presenter> {

        override fun close()

    }

    interface Presenter : BasePresenter<View> {

        fun dismiss()

    }

}
