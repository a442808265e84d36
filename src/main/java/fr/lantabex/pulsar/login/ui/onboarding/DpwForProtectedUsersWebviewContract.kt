package fr.lantabex.pulsar.login.ui.onboarding

import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewContract

/**
 * The fragment calls onViewCreated once its options menu exists; only then can showMenuTitles
 * update the menu.
 */
internal interface DpwForProtectedUsersWebviewContract {

    interface View : GenericWebViewContract.View {
        /**
         * Shows toolbar menu titles for Dpw webView
         */
        fun showMenuTitles()
    }

    interface Presenter : GenericWebViewContract.Presenter {

        /**
         * Notifies the presenter when the options menu has been created (means we can update the menu)
         */
        fun onViewCreated()
    }
}
