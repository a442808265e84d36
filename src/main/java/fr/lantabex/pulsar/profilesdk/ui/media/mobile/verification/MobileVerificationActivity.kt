/*
 * Shows a field for the texted code and a confirm button. A tap disables the button and hands the
 * typed text to the presenter, which Koin builds with the number from the launching intent. The
 * presenter answers through one of two calls: goToMobileUpdateSuccess opens the success screen,
 * returns RESULT_OK and closes, while showCodeRefused re-enables the button and puts the refusal
 * on the field.
 */
package fr.lantabex.pulsar.profilesdk.ui.media.mobile.verification

import android.app.Activity
import android.os.Bundle
import fr.lantabex.pulsar.profilesdk.R
import fr.lantabex.pulsar.profilesdk.databinding.MobileVerificationActivityBinding
import fr.lantabex.pulsar.profilesdk.ui.controller.navigation.startMobileUpdateSuccess
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/** Extra of the number (international form) the screen checks. */
internal const val EXTRA_VERIFIED_NUMBER = "PROFILE_SDK_VERIFIED_NUMBER"

/**
 * The code the bank texted to a new private number, typed and confirmed; success ends as the
 * mobile change does.
 */
internal class MobileVerificationActivity :
    MvpActivity<MobileVerificationContract.View, MobileVerificationContract.Presenter>(),
    MobileVerificationContract.View {

    /**
     * The number is read only when the presenter is first used; a missing extra becomes an empty
     * string through orEmpty.
     */
    override val presenter: MobileVerificationContract.Presenter by inject {
        parametersOf(intent.getStringExtra(EXTRA_VERIFIED_NUMBER).orEmpty())
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) { MobileVerificationActivityBinding.inflate(layoutInflater) }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        binding.confirmButton.setOnClickListener {
            // Disabled before submitting so a second tap cannot resend while the check runs.
            binding.confirmButton.isEnabled = false
            presenter.onCodeSubmitted(binding.codeField.text.toString())
        }
    }

    override fun goToMobileUpdateSuccess() {
        startMobileUpdateSuccess()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showCodeRefused() {
        binding.confirmButton.isEnabled = true
        binding.codeField.error = getString(R.string.mobile_verification_refused)
    }
}
