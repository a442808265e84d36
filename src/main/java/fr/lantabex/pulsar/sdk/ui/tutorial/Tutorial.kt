package fr.lantabex.pulsar.sdk.ui.tutorial

import androidx.core.os.bundleOf
import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.domain.dao.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.onboarding.Complete
import fr.lantabex.pulsar.sdk.ui.onboarding.DisplayableStep
import fr.lantabex.pulsar.sdk.ui.onboarding.FeatureOnboarding
import fr.lantabex.pulsar.sdk.ui.onboarding.Loading
import fr.lantabex.pulsar.sdk.utils.accessibility.AccessibilityManager
import io.reactivex.rxjava3.core.Observable

/**
 * An onboarding of [stepCount] screens shown in order (getStep(0) first) on the screen of
 * NavigationKey.TUTORIAL, which finds the tutorial by its class under [EXTRA_TUTORIAL]. It is
 * shown once: while [feature] is on, the user has not seen it yet (the preference [id] in
 * UserDisplayFeaturesDao, set when its screen opens) and no screen reader reads the screens, whose
 * highlights and timed steps it could not follow.
 */
abstract class Tutorial<S : DisplayableStep>(
    private val userDisplayFeaturesDao: UserDisplayFeaturesDao,
    private val configuration: PulsarConfiguration,
    private val accessibilityManager: AccessibilityManager,
    val stepCount: Int,
    override val id: String,
    private val feature: ConfigurationKey
) : FeatureOnboarding {

    abstract fun getStep(index: Int): S

    fun isToBeShown(): Boolean =
        configuration.isFeatureEnabled(feature) &&
            !userDisplayFeaturesDao.isDisplayed(id) &&
            !accessibilityManager.isScreenReaderEnabled()

    /**
     * Remembers that the user has seen the tutorial, so it is not shown again.
     */
    fun setDisplayed() {
        userDisplayFeaturesDao.setDisplayed(id, true)
    }

    override fun onboardingSteps(): Observable<Any> = Observable.defer {
        if (isToBeShown()) {
            Observable.just(
                Loading,
                Complete(NavigationKey.TUTORIAL, NavigationParameters(navigationParameters = bundleOf(EXTRA_TUTORIAL to javaClass.name)))
            )
        } else {
            Observable.just(Loading)
        }
    }

    companion object {
        /** The class name of the tutorial the tutorial screen shows. */
        const val EXTRA_TUTORIAL = "fr.lantabex.pulsar.TUTORIAL"
    }
}
