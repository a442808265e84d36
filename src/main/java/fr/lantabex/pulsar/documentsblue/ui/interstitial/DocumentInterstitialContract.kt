/*
 * Pairs the offer screen with its presenter: the presenter reacts to user actions and to the EULA
 * result, and drives the screen only through the view methods.
 */
package fr.lantabex.pulsar.documentsblue.ui.interstitial

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.navigation.contract.DocumentsEulaNavigationResult

interface DocumentInterstitialContract {
    interface View : BaseView<Presenter> {
        fun showLoader()
        fun hideLoader()
        fun displayEmailBottomSheet()
        fun showEulaScreen()
        /**
         * true asks for a profile result that leads on to the EULA screen.
         */
        fun navigateToProfile(update: Boolean)
        fun navigateToDigitalDocs()
        fun showError()
    }

    interface Presenter : BasePresenter<View> {
        fun activateEDoc()
        fun skipActivation()
        fun openProfileEmailSettings()
        fun onEulaResult(result: DocumentsEulaNavigationResult)
    }
}
