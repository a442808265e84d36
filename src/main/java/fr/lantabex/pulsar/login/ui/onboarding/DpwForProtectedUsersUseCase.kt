/*
 * An onboarding feature that sends protected persons to the DPW screen. When the user-capacities
 * feature is enabled, onboardingSteps returns a stream that first emits Loading and then fetches
 * the user's capacities. It emits a Complete carrying the DPW navigation key only when the user is
 * a protected person; otherwise the stream just completes. Errors are logged and then replaced by
 * an empty stream, so a failure ends this feature's onboarding without a step.
 */
package fr.lantabex.pulsar.login.ui.onboarding

import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.domain.repository.user.UserBapiRepository
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.onboarding.Complete
import fr.lantabex.pulsar.sdk.ui.onboarding.FeatureOnboarding
import fr.lantabex.pulsar.sdk.ui.onboarding.Loading
import io.reactivex.rxjava3.core.Observable
import timber.log.Timber

internal class DpwForProtectedUsersUseCase(
    private val userBapiRepository: UserBapiRepository,
    private val configuration: PulsarConfiguration
) : FeatureOnboarding {

    override val id: String = "DPW_FOR_PROTECTED_USERS"

    // Emits a loading state, then the DPW screen only when the user is a protected person
    private val protectedUsersSteps: Observable<Any> = Observable.defer {
        // defer means userCapacitiesInfo is read again on each subscription rather than once when
        // the object is built. concat keeps Loading ahead of the capacity result.
        Observable.concat(
            Observable.just(Loading),
            userBapiRepository.userCapacitiesInfo
                .flatMapObservable { userCapacitiesInfo ->
                    when {
                        userCapacitiesInfo.isProtectedPerson -> Observable.just(
                            Complete(
                                NavigationKey.DPW_FOR_PROTECTED_USERS
                            )
                        )
                        else -> Observable.empty()
                    }
                }
        ).doOnError { t -> Timber.e(t, "Uncaught error : $t") }
            .onErrorResumeNext { Observable.empty() }
    }

    private fun isUserCapacitiesEnabled() = configuration.isFeatureEnabled(LoginFeatures.USER_CAPACITIES)

    /**
     * The feature flag is checked on each call. When the flag is off, nothing is emitted, not even
     * Loading.
     */
    override fun onboardingSteps(): Observable<Any> = when {
        isUserCapacitiesEnabled() -> protectedUsersSteps
        else -> Observable.empty()
    }
}
