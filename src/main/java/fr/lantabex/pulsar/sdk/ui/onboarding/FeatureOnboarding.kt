package fr.lantabex.pulsar.sdk.ui.onboarding

import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import io.reactivex.rxjava3.core.Observable

/**
 * One step the user may have to go through after signing in, before the home screen. Its steps
 * are Loading while it decides, then Complete with the screen to show when the user has one to
 * see; a step that emits no Complete has nothing to show.
 */
interface FeatureOnboarding {
    val id: String
    fun onboardingSteps(): Observable<Any>
}

/** The onboarding is still deciding. */
object Loading

/** The onboarding's screen to open, started with parameters. */
data class Complete(
    val navigationKey: NavigationKey,
    val parameters: NavigationParameters = NavigationParameters()
)
