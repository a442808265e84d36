package fr.lantabex.pulsar.profilesdk.ui.interstitial.emailmobile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import fr.lantabex.pulsar.profilesdk.R
import fr.lantabex.pulsar.profilesdk.domain.model.MediaUsage
import fr.lantabex.pulsar.profilesdk.ui.controller.navigation.navigateToMobilePhone
import fr.lantabex.pulsar.profilesdk.ui.controller.navigation.navigateToProfileSdk
import fr.lantabex.pulsar.profilesdk.ui.help.HelpActivity
import fr.lantabex.pulsar.profilesdk.ui.interstitial.InterstitialAction
import fr.lantabex.pulsar.profilesdk.ui.interstitial.InterstitialEnum
import fr.lantabex.pulsar.profilesdk.ui.interstitial.InterstitialType
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.EmailEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.MobilePhoneEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.UserProfileEntry
import fr.lantabex.pulsar.profilesdk.ui.media.email.help.EmailOperatoryModeActivity
import fr.lantabex.pulsar.profilesdk.ui.media.email.incitement.EmailIncitementActivity
import fr.lantabex.pulsar.profilesdk.ui.media.email.main.EmailUpdateActivity
import fr.lantabex.pulsar.profilesdk.ui.media.mobile.incitement.MobileIncitementActivity
import fr.lantabex.pulsar.profilesdk.ui.model.Media
import fr.lantabex.pulsar.profilesdk.ui.model.MobilePhone
import fr.lantabex.pulsar.profilesdk.databinding.EmailMobileInterstitialFragmentBinding
import fr.lantabex.pulsar.profilesdk.ui.model.hasMediaWithUsage
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.ui.utils.linkScrollView
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

@Suppress("MaxLineLength")
class EmailMobileInterstitialFragment :
    MvpFragment<EmailMobileInterstitialContract.View, EmailMobileInterstitialContract.Presenter>(R.layout.email_mobile_interstitial_fragment),
    EmailMobileInterstitialContract.View {

    companion object {
        private const val EXTRA_NOTIFICATION_ACK_ID = "EXTRA_NOTIFICATION_ACK_ID"
        private const val ARGUMENT_PROFILE_INTERSTITIAL_TYPE = "ARGUMENT_PROFILE_INTERSTITIAL_TYPE"
        private const val ARGUMENT_PROFILE_INTERSTITIAL_ACTION = "ARGUMENT_PROFILE_INTERSTITIAL_ACTION"

        fun newInstance(
            notificationAckId: String,
            interstitialType: InterstitialType,
            interstitialAction: InterstitialAction
        ) = EmailMobileInterstitialFragment().apply {
            arguments = bundleOf(
                EXTRA_NOTIFICATION_ACK_ID to notificationAckId,
                ARGUMENT_PROFILE_INTERSTITIAL_TYPE to interstitialType,
                ARGUMENT_PROFILE_INTERSTITIAL_ACTION to interstitialAction
            )
        }
    }

    private val notificationAckId: String by param(EXTRA_NOTIFICATION_ACK_ID)

    private val interstitialType: InterstitialType by param(ARGUMENT_PROFILE_INTERSTITIAL_TYPE)

    private val interstitialAction: InterstitialAction by param(ARGUMENT_PROFILE_INTERSTITIAL_ACTION)

    /**
     * The presenter is created on first access from the argument delegates, so it needs the
     * arguments bundle from newInstance to be set by then.
     */
    override val presenter: EmailMobileInterstitialContract.Presenter by inject { parametersOf(notificationAckId, interstitialType) }

    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val isOperationSuccess = result.resultCode == Activity.RESULT_OK && notificationAckId.isNotEmpty()
        presenter.closeInterstitial(isOperationSuccess)
    }

    private val binding by viewBinding(EmailMobileInterstitialFragmentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureNavigationToBack(binding.toolbar, showTitle = false)
        binding.dock.linkScrollView(binding.scrollView)
        presenter.loadInterstitial()
    }

    override fun openOperatoryMode() {
        // The interstitial is closed as successful before the operatory mode screen opens, because
        // that screen is started directly and not through activityLauncher, so no result comes
        // back.
        presenter.closeInterstitial(true)
        Intent(requireContext(), EmailOperatoryModeActivity::class.java).apply {
            putExtra("EXTRA_MODAL_ACTIVITY", true)
            startActivity(this)
        }
        // Must follow startActivity so that the modal enter and exit animations replace the
        // default transition.
        activity?.overridePendingTransition(fr.lantabex.pulsar.sdk.R.anim.modal_enter, fr.lantabex.pulsar.sdk.R.anim.modal_exit)
    }

    override fun openEmailUpdate() {
        Intent(requireContext(), EmailUpdateActivity::class.java).apply {
            // The value currently shown on screen is passed on, and it is empty if no media was
            // found.
            putExtra("PROFILE_SDK_EMAIL_INFO_USER", binding.mediaValue.text)
            putExtra(EXTRA_NOTIFICATION_ACK_ID, notificationAckId)
            activityLauncher.launch(this)
        }
    }

    override fun openEmailUpdateForNotification() {
        Intent(requireContext(), EmailUpdateActivity::class.java).apply {
            putExtra(EXTRA_NOTIFICATION_ACK_ID, notificationAckId)
            activityLauncher.launch(this)
        }
    }

    override fun openEmailIncitement() {
        // The toaster is dismissed first, and the screen is launched only from its dismiss
        // callback.
        binding.toaster.dismiss {
            Intent(requireContext(), EmailIncitementActivity::class.java).apply {
                putExtra("PROFILE_SDK_EMAIL_INFO_USER", binding.mediaValue.text)
                activityLauncher.launch(this)
            }
        }
    }

    override fun openMobileIncitement() {
        binding.toaster.dismiss {
            activityLauncher.launch(Intent(requireContext(), MobileIncitementActivity::class.java))
        }
    }

    override fun openHelp() = activityLauncher.launch(Intent(requireContext(), HelpActivity::class.java))

    override fun showLoading() {
        binding.loader.show()
    }

    override fun openProfileSdkNavigation() {
        navigateToProfileSdk(activityLauncher)
    }

    override fun dismissNotification() {
        // Only the overlay that is showing is hidden, and the close is deferred to its hide or
        // dismiss callback so it runs after the overlay is gone.
        if (binding.loader.isLoading()) {
            binding.loader.hide {
                presenter.closeInterstitial(false)
            }
        } else {
            binding.toaster.dismiss {
                presenter.closeInterstitial(false)
            }
        }
    }

    override fun showToaster() {
        binding.toaster.display()
    }

    override fun openMobilePhoneNavigation(mobilePhone: MobilePhone) {
        navigateToMobilePhone(mobilePhone, activityLauncher)
    }

    override fun acknowledgeNotification() {
        binding.toaster.dismiss {
            presenter.closeInterstitial(true)
        }
    }

    override fun displayInterstitial(user: UserParameters, medias: List<Media>) {
        // Content is filled in only once the loader has hidden, so the screen never shows
        // half-populated views under it.
        binding.loader.hide {
            presenter.setProfileEntry(createProfileEntry(medias))

            // When no interstitial matches the action and type, only the profile entry is set: the
            // toolbar, texts and buttons keep their layout state and onInterstitialDisplayed is
            // not called.
            InterstitialEnum
                .from(interstitialAction, interstitialType)
                ?.let { interstitial ->

                    binding.toolbar.apply {
                        title = getString(interstitial.toolbarTitle())
                        isVisible = true
                    }

                    // A blank first name falls back to the generic greeting rather than a greeting
                    // with an empty name.
                    if (user.firstName.isNotEmpty()) {
                        binding.greeting.text = getString(interstitial.greetingWithName(), user.firstName)
                    } else {
                        binding.greeting.text = getString(interstitial.greeting())
                    }
                    binding.illustration.setImageDrawable(ContextCompat.getDrawable(requireContext(), interstitial.illustration()))
                    binding.description.text = getString(interstitial.description())
                    configureActions(interstitial)
                    presenter.onInterstitialDisplayed(interstitialAction)
                }
        }
    }

    private fun createProfileEntry(
        mediaList: List<Media>
    ): UserProfileEntry {

        val media = this@EmailMobileInterstitialFragment.presenter.findMedia(mediaList)

        media?.let {
            binding.mediaValue.text = it.value
            // The value is shown only for UPDATE and when non-empty, but it is always written to
            // the view, because later calls read it back from mediaValue.
            binding.mediaValue.isVisible = it.value.isNotEmpty() &&
                interstitialAction == InterstitialAction.UPDATE
        }

        // With no matching media, usage is guessed from the type: EMAIL_PRO gives PROFESSIONAL,
        // and EMAIL or any mobile type gives PRIVATE.
        val mediaUsage = media?.usage
            ?: if (interstitialType == InterstitialType.EMAIL_PRO) MediaUsage.PROFESSIONAL else MediaUsage.PRIVATE

        val hasMediaWithUsage = mediaList.hasMediaWithUsage(mediaUsage)

        return when {
            // Only the two email types build an EmailEntry; every other type is treated as a
            // mobile phone.
            listOf(InterstitialType.EMAIL, InterstitialType.EMAIL_PRO).contains(interstitialType) ->
                EmailEntry(media = media, hasSecureMobile = hasMediaWithUsage, usage = mediaUsage)
            else -> {
                MobilePhoneEntry(media = media, hasSecureMobile = hasMediaWithUsage, usage = mediaUsage)
            }
        }
    }

    private fun configureActions(interstitial: InterstitialEnum) {
        // For CREATE the primary action sits on the left and the secondary one below it, which may
        // be hidden. For other actions the secondary goes left and the primary right, and both are
        // always shown.
        if (interstitialAction == InterstitialAction.CREATE) {
            binding.leftAction.text = getString(interstitial.primaryActionLabel())
            binding.leftAction.setOnClickListener {
                presenter.onPrimaryActionClicked(interstitial)
            }
            binding.leftAction.isVisible = true
            binding.secondaryAction.text = getString(interstitial.secondaryActionLabel())
            binding.secondaryAction.setOnClickListener {
                presenter.onSecondaryActionClicked(interstitial)
            }
            binding.secondaryAction.isVisible = !interstitial.isSecondaryActionHidden()
        } else {
            binding.leftAction.text = getString(interstitial.secondaryActionLabel())
            binding.leftAction.setOnClickListener {
                presenter.onSecondaryActionClicked(interstitial)
            }
            binding.leftAction.isVisible = true

            binding.rightAction.text = getString(interstitial.primaryActionLabel())
            binding.rightAction.setOnClickListener {
                presenter.onPrimaryActionClicked(interstitial)
            }
            binding.rightAction.isVisible = true
        }
    }
}
