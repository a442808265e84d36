package fr.lantabex.pulsar.appcommon.ui.onboarding.common

import androidx.viewbinding.ViewBinding
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialTemplateFragment

/**
 * A tutorial step over the accounts screen, the tab bar's first tab: its sample screen is shown
 * with the accounts tab selected.
 */
abstract class AccountTutorialStepFragment<S : Enum<S>, VB : ViewBinding> : TutorialTemplateFragment<S, VB>() {

    override fun initViews() {
        super.initViews()
        menuView.menu.getItem(0).isChecked = true
    }
}
