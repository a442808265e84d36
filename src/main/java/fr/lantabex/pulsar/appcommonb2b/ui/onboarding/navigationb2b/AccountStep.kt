/*
 * Defines the tutorial's first step as a singleton object that builds a new account step fragment
 * each time one is requested.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b

import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps.NewNavigationB2BAccountStepFragment

public data object AccountStep : NewNavigationB2BTutorialStep() {

    override fun createFragment(): Fragment {
        return NewNavigationB2BAccountStepFragment()
    }
}
