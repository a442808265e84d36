package fr.lantabex.pulsar.transferblueb2b.ui.main

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey

/**
 * The View draws the menu and opens screens. The Presenter gets user and layout events and tells
 * the View what to do.
 */
interface TransferBlueMainContract {

    interface View : BaseView<Presenter> {

        /**
         * Build features Adapters from the given menu entries.
         */
        fun initializeTransferFeatures(adapterMenuList: List<TransferBlueMenuEntry>)

        /**
         * Hide the screen loader.
         */
        fun hideLoader()

        /**
         * Open transfer feature.
         */
        fun openTransfer()

        /**
         * Open blue transfer feature.
         */
        fun openBlueTransfer()

        /**
         * Display the missing habilitation error.
         */
        fun displayMissingHabilitation()

    }

    /**
     * The activity calls onNavigationRequested once, after the menu's first layout. It calls
     * setLoading(false) 500 ms after hideLoader.
     */
    interface Presenter : BasePresenter<View> {

        /**
         * Callback triggered when user clicks on new transfer Button.
         */
        fun onNewTransferClicked()

        /**
         * Callback triggered when user clicks on Blue Transfer Button.
         */
        fun onInstantPaymentClicked()

        /**
         * Trigger pipeline for standard navigation into Module.
         */
        fun onNavigationRequested(key: NavigationKey)

        /**
         * Method call to control the loader display.
         */
        fun setLoading(isLoading: Boolean)
    }
}
