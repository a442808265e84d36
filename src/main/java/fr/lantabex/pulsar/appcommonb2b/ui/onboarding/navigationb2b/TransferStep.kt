/*
 * Defines the tutorial's transfer step as a singleton object that builds a new transfer step
 * fragment on every request.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b

import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps.NewNavigationB2BTransferStepFragment

public data object TransferStep : NewNavigationB2BTutorialStep() {

    override fun createFragment(): Fragment {
        return NewNavigationB2BTransferStepFragment()
    }
}
