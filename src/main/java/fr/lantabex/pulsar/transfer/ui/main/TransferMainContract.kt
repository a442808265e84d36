/*
 * The hub's screen and presenter talk only through these two interfaces. The presenter takes the
 * screen's events (shown, menu set up, an entry clicked, the answer to a redirection) and replies
 * through the View's display, dialog, tracking and open calls. Choices made in a dialog come back
 * as callbacks or as Boolean arguments, not as return values.
 */
package fr.lantabex.pulsar.transfer.ui.main

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.transfer.ui.main.adapters.TransferMenuEntryModel
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.information.EnrollmentStatus

/**
 * The transfer hub: a menu of the transfer services the user may use, and the checks behind
 * the Wero, Paylib and Wise entries.
 */
interface TransferMainContract {

    interface View : BaseView<Presenter> {
        fun initToolbar()
        fun initMenuList()
        fun displayMenu(entries: List<TransferMenuEntryModel>)
        fun scrollToMenuEntry(index: Int)
        fun showLifeInsuranceInterstitial(index: Int)
        fun hideLoader()
        fun showDialog(messageOptions: MessageOptions, actionOptions: ActionOptions)
        fun showChoiceDialog(messageOptions: MessageOptions, actionOptions: ActionOptions)
        /**
         * Callers may pass no actions at all; the default is an empty ActionOptions().
         */
        fun showTechnicalError(actionOptions: ActionOptions = ActionOptions())
        /**
         * The tag is a string resource id, not text, so callers pass R.string values.
         */
        fun trackClick(@StringRes tag: Int)
        /**
         * The two outcomes are kept apart: a choice arrives as true or false through onChoice, and
         * a dismissal with no choice arrives through onDismiss.
         */
        fun showPaylibToWeroMigration(onChoice: (Boolean) -> Unit, onDismiss: () -> Unit)
        fun openPaylibTransfer()
        fun openPaylibEnrolment()
        fun openWero()
        fun openWeroManagement()
        fun openWeroEnrollmentInformation(enrollmentStatus: EnrollmentStatus)
        fun openSecurPassEnrolment(securPassEnrolmentStatus: SecurPassEnrolmentStatus)
        fun openTransferWise()
        fun openTransferWiseOnboarding()
    }

    interface Presenter : BasePresenter<View> {
        fun onScreenShown()
        fun initializeMenu()
        fun onInterstitialCheck()
        fun onPaylibTransferClicked()
        fun onWeroClicked()
        fun onTransferWiseClicked()
        fun onRedirectToPaylib(redirectToPaylib: Boolean)
        fun onRedirectToTransferWise(redirectToTransferWise: Boolean)
        /**
         * Sets the presenter's initialized flag from outside instead of having it read from the
         * presenter's own state.
         */
        fun setInitialized(value: Boolean)
    }
}
