package fr.lantabex.pulsar.appcommon.ui.onboarding.newsandtips.b2b

import fr.lantabex.pulsar.sdk.ui.onboarding.FeatureOnboarding
import io.reactivex.rxjava3.core.Observable

/**
 * The onboarding of the professional news and tips tutorial. Its screens are not in this app, so
 * it has nothing to show.
 */
class NewsAndTipsB2BTutorial : FeatureOnboarding {

    override val id: String = "NEWS_AND_TIPS_B2B_TUTORIAL"

    override fun onboardingSteps(): Observable<Any> = Observable.empty()
}
