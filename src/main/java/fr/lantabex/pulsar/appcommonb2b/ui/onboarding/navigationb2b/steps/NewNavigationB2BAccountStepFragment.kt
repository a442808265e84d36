/*
 * Shows the account step of the tutorial over a synthesis screen layout, with a presenter injected
 * from Koin by qualifier. initViews adds the progress bullets on top of the base setup. showStep
 * turns each Substeps value into a callout plus a highlighted view, and the only value points to
 * the transfer navigation entry.
 */
package fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.steps

import androidx.core.view.isVisible
import fr.lantabex.pulsar.accounts.databinding.SynthesisActivityBinding
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialStepContract
import fr.lantabex.pulsar.appcommon.ui.onboarding.TutorialTemplateFragment
import fr.lantabex.pulsar.appcommon.ui.onboarding.common.AccountTutorialStepFragment
import fr.lantabex.pulsar.appcommonb2b.R
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.accountPresenterQualifier
import org.koin.android.ext.android.inject

public class NewNavigationB2BAccountStepFragment
    : AccountTutorialStepFragment<NewNavigationB2BAccountStepFragment.Substeps, SynthesisActivityBinding>() {

    // Inflated once, on first access, with themedInflater() instead of a plain inflater, and
    // reused after that.
    override val binding: SynthesisActivityBinding by lazy {
        SynthesisActivityBinding.inflate(themedInflater())
    }
    // Resolved from Koin under accountPresenterQualifier when the property is first read, and
    // fails at that point if no binding is registered under that name.
    override val presenter: TutorialStepContract.Presenter by inject(accountPresenterQualifier)

    override fun initViews() {
        super.initViews()
        // The base setup runs first, and this step then also shows the progress bullets on the
        // overlay.
        overlayBinding.progressBullets.isVisible = true
    }

    override fun showStep(step: Substeps) {
        // The when handles every Substeps value, so adding a value means adding a branch here.
        when (step) {
            Substeps.SHOW_TRANSFER -> showTransferStep()
        }
    }

    private fun showTransferStep() {
        // Shows the transfer title and description in a callout whose arrow sits at the
        // centre-left.
        showCallout(
            description = R.string.new_navigation_b2b_tutorial_transfer_description,
            arrowPosition = TutorialTemplateFragment.ArrowPosition.CENTER_LEFT,
            title = R.string.new_navigation_b2b_tutorial_transfer_title
        )
        // Highlights the navigation_transfer view, which the callout above describes.
        highlightView(R.id.navigation_transfer, true)
    }

    // SHOW_TRANSFER is the only substep, so the transfer callout is all this fragment displays.
    public enum class Substeps {
        SHOW_TRANSFER
    }
}
