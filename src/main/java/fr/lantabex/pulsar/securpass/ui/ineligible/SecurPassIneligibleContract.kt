package fr.lantabex.pulsar.securpass.ui.ineligible

import android.content.Intent
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.deeplink.DeepLink
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * Ineligible screen used when securpass cannot be activated
 */
interface SecurPassIneligibleContract {

    /**
     * Receives button clicks from the view. What each button does depends on the eligibility
     * status loaded when the presenter starts.
     */
    interface Presenter : BasePresenter<View> {

        /**
         * Handle primary button click
         */
        fun onPrimaryActionClick()

        /**
         * Handle secondary button click
         */
        fun onSecondaryActionClick()
    }

    /**
     * In updateUI, image is a drawable resource and a null secondActionName hides the secondary
     * button. In navigateTo, the intent is used only when the deep link cannot be opened.
     */
    interface View : BaseView<Presenter> {

        /**
         * Open the given deep link, falling back to the given intent
         */
        fun navigateTo(deepLink: DeepLink, intent: Intent)

        /**
         * Open cards management screen
         */
        fun openCardsManage()

        /**
         * Open coming soon screen
         */
        fun openComingSoon()

        /**
         * Display screen content with proper strings
         */
        fun updateUI(
            closeVisible: Boolean,
            image: Int,
            title: StringFactory,
            description: StringFactory,
            firstActionName: StringFactory,
            secondActionName: StringFactory?,
        )

        /**
         * Show service unavailable error
         */
        fun displayServiceUnavailable()

        /**
         * Open contact screen
         */
        fun openContact()

        /**
         * Open store page of the given application
         */
        fun openStore(appPackage: String)

        /**
         * Close current screen
         */
        override fun close()
    }
}
