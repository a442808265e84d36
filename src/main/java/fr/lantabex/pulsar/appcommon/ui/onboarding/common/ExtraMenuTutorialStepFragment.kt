package fr.lantabex.pulsar.appcommon.ui.onboarding.common

import androidx.viewbinding.ViewBinding
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuFeatures
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialTemplateFragment
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import org.koin.android.ext.android.inject

/**
 * A tutorial step over the extra menu, the tab bar's last tab: [extraMenuFeatures] are the
 * entries its sample menu lists, scrolled to [scrollPosition].
 */
abstract class ExtraMenuTutorialStepFragment<S : Enum<S>, VB : ViewBinding> : TutorialTemplateFragment<S, VB>() {

    val pulsarConfiguration: PulsarConfiguration by inject()

    var extraMenuFeatures: List<ExtraMenuFeatures> = emptyList()

    abstract val scrollPosition: Int

    override fun initViews() {
        super.initViews()
        menuView.menu.getItem(menuView.menu.size() - 1).isChecked = true
    }
}
