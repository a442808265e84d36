/*
 * Defines the tutorial's cards step as a singleton object that builds a new cards step fragment on
 * every request.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b

import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps.NewNavigationB2BCardsStepFragment

public data object CardsStep : NewNavigationB2BTutorialStep() {

    override fun createFragment(): Fragment {
        return NewNavigationB2BCardsStepFragment()
    }
}
