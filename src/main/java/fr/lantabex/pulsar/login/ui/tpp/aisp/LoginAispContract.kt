/*
 * Defines the view and presenter pair for the AISP entry screen. The view reports whether a TPP
 * flow is active and receives sign-in results, while the presenter checks the feature switch,
 * stores TPP parameters and looks up the TPP's display name.
 */
package fr.lantabex.pulsar.login.ui.tpp.aisp

import android.content.Intent
import fr.lantabex.pulsar.sdk.authentication.datasource.model.TppParameters
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface LoginAispContract {
    interface View : BaseView<Presenter> {
        fun isTppFlowActive(): Boolean

        /**
         * Receives what the sign-in screen returned.
         */
        fun handleLoginResult(resultCode: Int, data: Intent?)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * This suspends, so it must be called from a coroutine; a null result means no name is
         * available.
         */
        suspend fun fetchTppName(
            uri: String,
            bankCode: String
        ): StringFactory?

        fun setTppParameters(tppParameters: TppParameters)

        /**
         * The activity checks this before parsing the link and cancels if it is false.
         */
        fun isAispEnabled(): Boolean
    }
}
