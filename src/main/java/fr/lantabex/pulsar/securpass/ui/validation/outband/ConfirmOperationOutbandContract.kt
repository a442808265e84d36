/*
 * Defines the view and presenter pair for the out-of-band confirmation flow. The presenter
 * receives the transaction id and the user's decisions, and drives the view through its show and
 * navigation methods.
 */
package fr.lantabex.pulsar.securpass.ui.validation.outband

import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.ui.model.SecurPassOperationState
import fr.lantabex.pulsar.securpass.ui.validation.biometric.AbstractValidationBiometricContract

internal interface ConfirmOperationOutbandContract {
    interface View : AbstractValidationBiometricContract.View<Presenter> {
        fun showContext(securPassTransaction: SecurPassTransaction)
        fun showPinScreen(biometryOn: Boolean)
        fun showFraudInfo(securPassTransaction: SecurPassTransaction)
        fun showSuccess(operationState: SecurPassOperationState)
        fun navigateToHome()
        /**
         * Matches Activity.finish, so the activity meets this without overriding it.
         */
        fun finish()
    }

    interface Presenter : AbstractValidationBiometricContract.Presenter<View> {
        /**
         * The id may be null when the launching intent has no transaction id extra.
         */
        fun loadTransaction(transactionId: String?)
        fun confirmOperation()
        /**
         * Called whenever a screen started through the shared launcher returns, whatever its
         * result.
         */
        fun onResultReceived()
        /**
         * Nullable, and passed as is to both the success screen and the PIN fragment.
         */
        fun getKeyringId(): String?
    }
}
