/*
 * Offers the notification opt-in screen once, and only while the app's notifications are off. The
 * check runs inside Observable.defer, so it reads the notification setting and the stored flag
 * when the onboarding is subscribed, not when it is built.
 */
package fr.lantabex.pulsar.login.domain.onboarding.steps

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import fr.lantabex.pulsar.sdk.domain.dao.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.onboarding.Complete
import fr.lantabex.pulsar.sdk.ui.onboarding.FeatureOnboarding
import io.reactivex.rxjava3.core.Observable

/**
 * Invites the user, once, to turn on the app's notifications when they are off.
 */
class IncentiveOptInOnBoarding(
    private val context: Context,
    private val userDisplayFeaturesDao: UserDisplayFeaturesDao
) : FeatureOnboarding {

    override val id: String = "INCENTIVE_OPT_IN"

    override fun onboardingSteps(): Observable<Any> = Observable.defer {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled() || userDisplayFeaturesDao.isDisplayed(id)) {
            Observable.empty()
        } else {
            // The flag is set before the step is emitted, so the invitation is not offered again
            // even if the user ignores it.
            userDisplayFeaturesDao.setDisplayed(id, true)
            Observable.just(Complete(NavigationKey.INCENTIVE_OPT_IN))
        }
    }
}
