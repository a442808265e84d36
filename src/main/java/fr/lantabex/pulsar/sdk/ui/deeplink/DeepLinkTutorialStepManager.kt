package fr.lantabex.pulsar.sdk.ui.deeplink

import fr.lantabex.pulsar.sdk.ui.onboarding.FeatureOnboarding

/**
 * The tutorials a link can open (the TUTORIAL_* navigation keys), as the app registers them.
 */
class DeepLinkTutorialStepManager {

    @Volatile
    var tutorialSteps: List<FeatureOnboarding> = emptyList()
        private set

    fun setTutorialSteps(tutorials: List<FeatureOnboarding>) {
        tutorialSteps = tutorials
    }
}
