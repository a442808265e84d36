package fr.lantabex.pulsar.securpass.ui.validation.outband

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.ui.model.SecurPassOperationState
import fr.lantabex.pulsar.stubs.securpass.SecurPassDeviceSdk
import io.reactivex.rxjava3.core.Single

/**
 * Out-of-band confirmation: reads the waiting operation from the device SDK and shows it; the user
 * confirms it with the PIN (then the success screen) or refuses it (then the fraud information).
 * An unknown operation, or none, closes the screen.
 */
internal class ConfirmOperationOutbandPresenter(
    private val deviceSdk: SecurPassDeviceSdk,
    schedulerProvider: SchedulerProvider
) : AbstractPresenter<ConfirmOperationOutbandContract.View>(schedulerProvider), ConfirmOperationOutbandContract.Presenter {

    private var transaction: SecurPassTransaction? = null

    override fun loadTransaction(transactionId: String?) {
        val operation = transactionId?.let(deviceSdk::operation) ?: return view.finish()
        SecurPassTransaction(operation.id, operation.label, operation.amount, operation.beneficiary).let {
            transaction = it
            view.showContext(it)
        }
    }

    override fun confirmOperation() {
        view.showPinScreen(biometryOn = false)
    }

    override fun onPinEntered(pin: String) {
        val id = transaction?.id ?: return
        execute(Single.fromCallable { deviceSdk.validate(id, pin) }, { validated ->
            if (validated) view.showSuccess(SecurPassOperationState.VALIDATED) else view.showToasterError()
        }, { view.showToasterError() })
    }

    override fun refuseOperation() {
        val current = transaction ?: return
        execute(Single.fromCallable { deviceSdk.refuse(current.id) }, { view.showFraudInfo(current) }, { view.showToasterError() })
    }

    override fun onResultReceived() {
        view.finish()
    }

    /** The stand-in device keeps no keyring. */
    override fun getKeyringId(): String? = null
}
