package fr.lantabex.pulsar.appcommon.ui.onboarding.directdebit

import fr.lantabex.pulsar.sdk.ui.onboarding.FeatureOnboarding
import io.reactivex.rxjava3.core.Observable

/**
 * The onboarding of the direct debit application's tutorial. Its screens are not in this app, so
 * it has nothing to show.
 */
class DirectDebitApplicationTutorial : FeatureOnboarding {

    override val id: String = "DIRECT_DEBIT_APPLICATION_TUTORIAL"

    override fun onboardingSteps(): Observable<Any> = Observable.empty()
}
