/*
 * Declares the view and presenter halves of the settings screen. The presenter receives lifecycle,
 * tap and toggle events and answers by pushing entry lists, dialogs, loaders, errors and
 * navigation into the view. The dialog methods take success and cancel callbacks, so the
 * presenter's follow-up logic runs inside those callbacks rather than after the call returns.
 */
package fr.lantabex.pulsar.settings.ui.main

import fr.lantabex.pulsar.sdk.domain.model.securpass.SecurPassEnrolmentStatus
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.settings.R
import fr.lantabex.pulsar.settings.ui.main.adapters.SettingMenuEntry
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.information.EnrollmentStatus

interface SettingsContract {
    interface View : BaseView<Presenter> {

        fun showSettingsEntries(entries: List<SettingMenuEntry>)
        fun showMessage(messageOptions: MessageOptions, actionOptions: ActionOptions)
        fun showSettingsContent()
        fun showDefaultState()
        fun showEmptyState()
        fun showBiometryDialog(onSuccess: () -> Unit, onCancel: () -> Unit)
        fun showConfirmationDialog(onSuccess: () -> Unit, onCancel: () -> Unit)
        fun showSecurPassEnrolmentStatus(securPassEnrolmentStatus: SecurPassEnrolmentStatus)
        fun showWeroEnrolmentStatus(enrollmentStatus: EnrollmentStatus)
        fun showLoader()
        fun hideLoader()
        /**
         * Called without an argument, it shows the default message resource. The toggle handlers
         * pass their own message.
         */
        fun showActionLoad(message: Int = R.string.o)
        fun hideActionLoad()
        fun showErrorMessage(message: Int)
        fun showGenericError()
        fun navigateToOnboarding(userId: String, onboardingFeature: String)
        fun navigateToAlerts()
    }

    interface Presenter : BasePresenter<View> {

        fun onViewResumed()
        fun onSecurPassClicked()
        fun onAlertsClicked()
        fun onIdentifierToggled(enabled: Boolean)
        fun onBiometryToggled(enabled: Boolean)
        fun onHapticFeedbackToggled(enabled: Boolean)
        fun onDeferPaymentToggled(activated: Boolean)
        fun onDiscreetModeToggled(enabled: Boolean)
        fun onRgpdClicked()
        fun onWeroClicked()
        /**
         * Rebuilds the whole entry list from freshly loaded data rather than patching it.
         */
        fun refreshMenu()
    }
}
