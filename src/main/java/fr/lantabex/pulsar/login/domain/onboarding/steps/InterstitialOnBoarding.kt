/*
 * Checks whether the user should be asked for a professional e-mail and, if so, produces the
 * navigation step that opens the EMAIL_PRO_CREATE interstitial. Observable.defer makes the handler
 * check and the media fetch happen only on subscription. The stream emits Loading first and then,
 * only when the profile lacks a professional e-mail, one Complete carrying the interstitial code
 * in its bundle. Nothing here records that the step was shown, so it is offered at every run while
 * the e-mail is missing.
 */
package fr.lantabex.pulsar.login.domain.onboarding.steps

import android.os.Bundle
import fr.lantabex.pulsar.profilesdk.domain.usecase.ProfileSdkUseCase
import fr.lantabex.pulsar.profilesdk.ui.model.Email
import fr.lantabex.pulsar.profilesdk.domain.model.MediaUsage
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.interstitial.InterstitialActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.onboarding.Complete
import fr.lantabex.pulsar.sdk.ui.onboarding.FeatureOnboarding
import fr.lantabex.pulsar.sdk.ui.onboarding.Loading
import io.reactivex.rxjava3.core.Observable

/**
 * Asks a user whose profile holds no professional e-mail for one: the EMAIL_PRO_CREATE
 * interstitial, when a registered interstitial handler shows it.
 */
class InterstitialOnBoarding(private val profileSdkUseCase: ProfileSdkUseCase) : FeatureOnboarding {

    override val id: String = "INTERSTITIAL"

    override fun onboardingSteps(): Observable<Any> = Observable.defer {
        // No registered handler can show this code, so no step and no Loading are emitted and the
        // medias are not fetched.
        if (PulsarSDK.interstitialHandlers.none { it.canHandle(EMAIL_PRO_CREATE) }) return@defer Observable.empty()
        // concat emits Loading before the fetch starts. If the filter drops the medias, the stream
        // ends after Loading with no Complete.
        Observable.concat(
            Observable.just(Loading),
            profileSdkUseCase.getMedias()
                .filter { medias -> medias.none { it is Email && it.usage == MediaUsage.PROFESSIONAL } }
                .map {
                    Complete(
                        NavigationKey.INTERSTITIAL,
                        NavigationParameters(navigationParameters = Bundle().apply {
                            // The interstitial screen reads this extra to know which interstitial
                            // to show.
                            putString(InterstitialActivity.EXTRA_INTERSTITIAL_CODE, EMAIL_PRO_CREATE)
                        })
                    )
                }
                .toObservable()
        )
    }

    private companion object {
        const val EMAIL_PRO_CREATE = "EMAIL_PRO_CREATE"
    }
}
