package fr.lantabex.pulsar.securpass.domain.usecase

import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCase
import fr.lantabex.pulsar.securpass.ui.controller.SecurPassOutbandController
import io.reactivex.rxjava3.core.Completable

/**
 * After each sign-in, when SecurPass is active on this device, picks up the operations waiting
 * for the user's out-of-band validation.
 */
class SecurPassAuthenticationCallback(
    private val securPassStateUseCase: SecurPassStateUseCase,
    private val securPassOutbandController: SecurPassOutbandController
) : AuthenticationCallback {

    override fun onAuthenticationSuccess(): Completable =
        securPassStateUseCase.getSecurPassStatus()
            .filter { it.enrolmentStatus.isUserEnrolledActive() }
            .doOnSuccess { securPassOutbandController.refreshPendingTransaction() }
            .ignoreElement()
}
