/*
 * Defines the two sides of the insurance context screen: the presenter tells the view to load,
 * show messages, open a web view or finish, and the view reports form results back.
 */
package fr.lantabex.pulsar.insurancesblue.ui.context

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface InsurancesBlueContextContract {

    interface View : BaseView<Presenter> {
        fun goToEtnaWebView(url: String, postParams: Map<String, String>)
        /**
         * agencyCode defaults to empty, so a caller may pass only a context id.
         */
        fun goToPegaWebView(contextId: String, agencyCode: String = "")
        fun finishFlow(goToSignature: Boolean, endFormMessage: String)
        fun showLoading()
        fun showMessage(message: StringFactory)
    }

    interface Presenter : BasePresenter<View> {
        fun loadForNavigationKey(navigationKey: NavigationKey?)
        fun loadInitialData()
        /**
         * message is null when the form result carried no data intent.
         */
        fun onFormResult(message: String?, goToSignature: Boolean)
    }
}
