/*
 * Configures the new-navigation tutorial by passing the user-preference store, configuration,
 * accessibility manager and fixed arguments to the Tutorial base class, then maps each page index
 * to one of the step objects.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b

import fr.lantabex.pulsar.appcommonb2b.configuration.AppCommonB2BFeatures
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.dao.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.ui.tutorial.Tutorial
import fr.lantabex.pulsar.sdk.utils.accessibility.AccessibilityManager

public class NewNavigationB2BTutorial(
    userPrefs: UserDisplayFeaturesDao,
    conf: PulsarConfiguration,
    accessibilityManager: AccessibilityManager
)
    :
    Tutorial<NewNavigationB2BTutorialStep>(
        userPrefs,
        conf,
        accessibilityManager,
        5,
        "NEW_NAVIGATION_B2B_TUTORIAL",
        AppCommonB2BFeatures.TUTORIAL_NEW_NAVIGATION_B2B
    ) {

    /**
     * Indexes 0 to 3 map to account, transfer, cards and documents in that order. Any other index
     * falls to ExtraStep: 4 gives ExtraStep, and so do 7 or -1.
     */
    override fun getStep(index: Int): NewNavigationB2BTutorialStep {
        return when (index) {
            0 -> AccountStep
            1 -> TransferStep
            2 -> CardsStep
            3 -> DocumentStep
            else -> ExtraStep
        }
    }
}
