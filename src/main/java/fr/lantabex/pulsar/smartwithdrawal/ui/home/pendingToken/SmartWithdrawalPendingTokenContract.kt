package fr.lantabex.pulsar.smartwithdrawal.ui.home.pendingToken

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.smartwithdrawal.ui.home.SmartWithdrawalHomeContract
import fr.lantabex.pulsar.smartwithdrawal.ui.home.model.SmartWithdrawalTokenModel

/**
 * Contract: token pending home sub view
 */
internal interface SmartWithdrawalPendingTokenContract {

    /**
     * Also a home sub view, so the home screen can trigger a refresh on it. showTokens only fills
     * the list. Whether the list or the information block is shown is set separately through
     * setTokensVisible.
     */
    interface View : BaseView<Presenter>, SmartWithdrawalHomeContract.SubView {

        /**
         * Show available tokens
         * @param tokens tokens to show
         */
        fun showTokens(tokens: List<SmartWithdrawalTokenModel>)

        /**
         * Open the token flow
         */
        fun openTokenFlow()

        /**
         * Open the alternative token flow
         */
        fun openTokenFlowAlt()

        /**
         * Open the token flow from the hosting activity
         */
        fun openActivityFlow()

        /**
         * Show the token error dialog
         */
        fun showTokenError()

        /**
         * Open the help screen
         */
        fun openHelp()

        /**
         * Set tokens visible
         */
        fun setTokensVisible(hasTokens: Boolean)

        /**
         * Show the first token dialog
         */
        fun showTokenDialogA()

        /**
         * Show the second token dialog
         */
        fun showTokenDialogB()
    }

    /**
     * The view forwards button clicks and token taps here. refreshTokens is also called on
     * onRefresh and when a token flow returns with result code 1 or 2.
     */
    interface Presenter : BasePresenter<View> {

        /**
         * Refresh the tokens
         */
        fun refreshTokens()

        /**
         * Handle the selection of a [token]
         * @param token token
         */
        fun selectToken(token: SmartWithdrawalTokenModel)

        /**
         * Handle the primary button clic.
         */
        fun onPrimaryAction()

        /**
         * Handle the secondary button clic.
         */
        fun onSecondaryAction()
    }
}
