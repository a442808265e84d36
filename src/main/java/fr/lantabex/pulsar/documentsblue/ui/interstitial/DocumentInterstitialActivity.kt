/*
 * Hosts the e-documents activation offer and carries out the presenter's view calls. Activate and
 * skip clicks go straight to the presenter, which answers through the view methods below. Two
 * result launchers chain the screens: a profile opened for a result leads on RESULT_OK to the EULA
 * screen, and the EULA outcome goes back to the presenter, which decides whether to move on.
 */
package fr.lantabex.pulsar.documentsblue.ui.interstitial

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import fr.lantabex.pulsar.documentsblue.R
import fr.lantabex.pulsar.documentsblue.databinding.EnrollDocumentsInterstitialActivityBinding
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.openProfile
import fr.lantabex.pulsar.sdk.ui.controller.navigation.openProfileForResult
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.contract.DocumentsEulaNavigationContract
import fr.lantabex.pulsar.sdk.ui.navigation.contract.DocumentsEulaNavigationResult
import fr.lantabex.pulsar.sdk.utils.extension.android.defaultActivityOptions
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import org.koin.android.ext.android.inject

class DocumentInterstitialActivity :
    MvpActivity<DocumentInterstitialContract.View, DocumentInterstitialContract.Presenter>(),
    DocumentInterstitialContract.View {

    /**
     * Registered as a property so it exists before the activity starts, as the Activity Result API
     * requires; every EULA outcome is forwarded to the presenter.
     */
    private val eulaLauncher =
        registerForActivityResult(DocumentsEulaNavigationContract(navigationRouter)) {
            onEulaResult(it)
        }

    override val presenter by inject<DocumentInterstitialContract.Presenter>()

    /**
     * Reports back only when the profile was opened through navigateToProfile(true); a plain
     * openProfile call never reaches it.
     */
    private val profileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onProfileResult(it)
        }

    private val binding by lazy(LazyThreadSafetyMode.NONE) { EnrollDocumentsInterstitialActivityBinding.inflate(layoutInflater) }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)

        binding.dock.elevateOnScroll(binding.scrollView)
        binding.activateButton.setOnClickListener { onActivateClicked(it) }
        binding.skipButton.setOnClickListener { onSkipClicked(it) }
    }

    private fun onActivateClicked(view: android.view.View) = presenter.activateEDoc()

    private fun onSkipClicked(view: android.view.View) = presenter.skipActivation()

    override fun hideLoader() {
        with(binding.loader) {
            hide {
                // The offer content stays hidden until the loader's hide callback runs; start()
                // calls this only when e-documents are not activated.
                binding.interstitialContent.isVisible = true
            }
        }
    }

    override fun showLoader() {
        binding.loader.showWithMessage(R.string.documentsblue_interstitial_loading)
    }

    /**
     * Confirm asks the presenter for the profile email settings, then dismisses; cancel only
     * dismisses, leaving the user on the offer.
     */
    override fun displayEmailBottomSheet() {
        createSimpleModalDialog(
            this,
            R.string.documentsblue_interstitial_email_title,
            R.string.documentsblue_interstitial_email_message,
            DialogButtons.MajorMinor(
                getString(R.string.documentsblue_interstitial_email_confirm),
                { dialog ->
                    presenter.openProfileEmailSettings()
                    dialog.dismiss()
                },
                getString(R.string.documentsblue_interstitial_email_cancel),
                { dialog -> dialog.dismiss() }
            ),
            false
        ).show()
    }

    override fun showEulaScreen() = launchEulaScreen()

    override fun showError() = displayGenericError(IllegalStateException(getString(R.string.documentsblue_interstitial_error)))

    /**
     * true opens the profile for a result, so a RESULT_OK return relaunches the EULA through
     * onProfileResult; false opens it with no follow-up here.
     */
    override fun navigateToProfile(update: Boolean) {
        if (update) {
            openProfileForResult(this, profileLauncher)
        } else {
            openProfile(this)
        }
    }

    override fun navigateToDigitalDocs() {
        navigationRouter.navigate(this, NavigationKey.DOCS_DIGITAL)
        // Closes the offer once the user has been sent on.
        finish()
    }

    private fun onProfileResult(result: ActivityResult) {
        // Any other code, such as RESULT_CANCELED after backing out of the profile, leaves the
        // user on the offer with nothing launched.
        if (result.resultCode == Activity.RESULT_OK) {
            launchEulaScreen()
        }
    }

    private fun launchEulaScreen() {
        // Shared by showEulaScreen and the profile-result path; the contract takes Unit as its
        // input.
        eulaLauncher.launch(Unit, defaultActivityOptions())
    }

    private fun onEulaResult(result: DocumentsEulaNavigationResult) {
        presenter.onEulaResult(result)
    }
}
