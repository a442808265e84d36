package fr.lantabex.pulsar.appcommon.ui.onboarding.ribiban

import fr.lantabex.pulsar.sdk.ui.onboarding.FeatureOnboarding
import io.reactivex.rxjava3.core.Observable

/**
 * The onboarding of the RIB/IBAN tutorial (also opened by a link). Its screens are not in this
 * app, so it has nothing to show.
 */
class RibIbanApplicationTutorial : FeatureOnboarding {

    override val id: String = "RIB_IBAN_APPLICATION_TUTORIAL"

    override fun onboardingSteps(): Observable<Any> = Observable.empty()
}
