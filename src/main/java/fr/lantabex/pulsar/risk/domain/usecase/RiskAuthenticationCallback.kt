package fr.lantabex.pulsar.risk.domain.usecase

import fr.lantabex.pulsar.risk.domain.logRiskError
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.lifecycle.PulsarApplicationLifeCycleCallback
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Assesses the device's risk at each sign-in, and each time a signed-in user comes back to the
 * app. A failed assessment is logged and does not stop the sign-in.
 */
class RiskAuthenticationCallback(
    private val riskAssessmentUseCase: RiskAssessmentUseCase,
    private val configuration: PulsarConfiguration
) : AuthenticationCallback, PulsarApplicationLifeCycleCallback {

    override fun onAuthenticationSuccess(): Completable =
        riskAssessmentUseCase.assess().doOnError { logRiskError(it, "Assessment at sign-in failed") }.onErrorComplete()

    override fun onApplicationForeground() {
        if (configuration.session.authenticated && riskAssessmentUseCase.isInitialized) {
            onAuthenticationSuccess().subscribeOn(Schedulers.io()).subscribe()
        }
    }

    override fun onApplicationBackground() = Unit
}
