/*
 * Offers the SecurPass home once per user on this device. It emits Loading and then, only when the
 * fetched status says the user is eligible and not enrolled, a Complete for SECURPASS_HOME. The
 * shown flag is keyed by user, for example "SECURPASS_ONBOARDING_42" for user 42, and it is set
 * only when the offer is made.
 */
package fr.lantabex.pulsar.login.domain.onboarding.steps

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.dao.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.onboarding.Complete
import fr.lantabex.pulsar.sdk.ui.onboarding.FeatureOnboarding
import fr.lantabex.pulsar.sdk.ui.onboarding.Loading
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCase
import io.reactivex.rxjava3.core.Observable

/**
 * Offers SecurPass (its home, SECURPASS_HOME) once to each user who is eligible and not enrolled
 * on this device.
 */
class SecurPassOnBoarding(
    private val securPassStateUseCase: SecurPassStateUseCase,
    private val userDisplayFeaturesDao: UserDisplayFeaturesDao,
    private val configuration: PulsarConfiguration
) : FeatureOnboarding {

    override val id: String = "SECURPASS_ONBOARDING"

    override fun onboardingSteps(): Observable<Any> = Observable.defer {
        val shown = id + "_" + configuration.currentUser.userId
        // If the flag is already set, nothing is emitted and the status is not fetched.
        if (userDisplayFeaturesDao.isDisplayed(shown)) return@defer Observable.empty()
        Observable.concat(
            Observable.just(Loading),
            securPassStateUseCase.getSecurPassStatus()
                .filter { it.isEligible && it.enrolmentStatus.isUserNotEnrolled() }
                .doOnSuccess { userDisplayFeaturesDao.setDisplayed(shown, true) }
                .map { Complete(NavigationKey.SECURPASS_HOME) }
                .toObservable()
        )
    }
}
