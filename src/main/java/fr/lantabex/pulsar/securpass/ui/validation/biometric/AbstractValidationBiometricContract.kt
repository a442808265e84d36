package fr.lantabex.pulsar.securpass.ui.validation.biometric

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * A SecurPass validation screen: the user validates an operation with the PIN (or biometry) or
 * refuses it, while a loader and a toaster tell what runs and what failed.
 */
internal interface AbstractValidationBiometricContract {
    interface View<P> : BaseView<P> {
        fun showLoader()
        fun showToasterError()
        fun hideToasterLoader()
        /** What back does on the screen's current page. */
        fun handleBack()
        fun setOnHiddenListener(onHiddenCallback: () -> Unit)
    }

    interface Presenter<V> : BasePresenter<V> {
        /** Validates the operation with the PIN typed. */
        fun onPinEntered(pin: String)
        /** Refuses the operation (the user did not ask for it). */
        fun refuseOperation()
    }
}
