package fr.lantabex.pulsar.appcommon.ui.deeplink

import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialActivity
import fr.lantabex.pulsar.sdk.ui.deeplink.DeepLinkTutorialStepManager
import fr.lantabex.pulsar.sdk.ui.tutorial.Tutorial
import org.koin.android.ext.android.get

/**
 * The tutorial a link opens (the TUTORIAL_* navigation keys): the first of the tutorials the app
 * registered in DeepLinkTutorialStepManager that has steps to show; the screen closes at once
 * when none has.
 */
class DeepLinkTutorialActivity : TutorialActivity() {

    override fun findTutorial(): Tutorial<*>? =
        get<DeepLinkTutorialStepManager>().tutorialSteps.filterIsInstance<Tutorial<*>>().firstOrNull()
}
