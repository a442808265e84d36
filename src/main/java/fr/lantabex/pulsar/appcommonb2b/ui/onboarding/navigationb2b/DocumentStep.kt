/*
 * Defines the tutorial's documents step as a singleton object that builds a new documents step
 * fragment on every request.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b

import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps.NewNavigationB2BDocumentsStepFragment

public data object DocumentStep : NewNavigationB2BTutorialStep() {

    override fun createFragment(): Fragment {
        return NewNavigationB2BDocumentsStepFragment()
    }
}
