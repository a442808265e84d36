package fr.lantabex.pulsar.securpass.ui.validation.biometric

import androidx.activity.OnBackPressedCallback
import android.os.Bundle
import fr.lantabex.pulsar.sdk.ui.MvpActivity

/**
 * Base of the SecurPass validation screens: back goes to [handleBack], the PIN typed on the PIN
 * page goes to the presenter, and the PIN keypad's keys come in a new order for each screen.
 */
internal abstract class AbstractValidationBiometricActivity<
    V : AbstractValidationBiometricContract.View<P>,
    P : AbstractValidationBiometricContract.Presenter<V>
    > : MvpActivity<V, P>(), AbstractValidationBiometricContract.View<P> {

    /** True when the screen validates with the PIN only, biometry never offered. */
    abstract fun shouldSkipBiometric(): Boolean

    abstract fun onBiometricError()

    abstract fun isPinAllowed(): Boolean

    /** Asked by a page when back is pressed on it; true when it was handled. */
    open fun onBackRequested(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBack()
        })
    }

    /** The PIN page's digits, shuffled so that the keys' places tell nothing of the PIN. */
    protected fun buildKeyListForPinScreen(): ArrayList<String> = ArrayList((0..9).map(Int::toString).shuffled())

    fun onPinEntered(pin: String) = presenter.onPinEntered(pin)

    fun refuseOperation() = presenter.refuseOperation()
}
