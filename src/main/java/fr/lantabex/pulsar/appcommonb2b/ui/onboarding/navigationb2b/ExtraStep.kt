/*
 * Defines the extra menu step, which the tutorial returns for index 4 and for any index not
 * matched earlier.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b

import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps.NewNavigationB2BExtraMenuStepFragment

public data object ExtraStep : NewNavigationB2BTutorialStep() {

    override fun createFragment(): Fragment {
        return NewNavigationB2BExtraMenuStepFragment()
    }
}
