/*
 * Screen where the user replaces their mobile number, acting as the passive view of an MVP pair.
 * Widget events (text edits, country changes, the validate click or the keyboard done key) go to
 * the injected presenter. The presenter calls back into the View methods to show validation state
 * or errors, or to navigate. The phone in the launching intent supplies the current number, its
 * usage type and the raw number passed on to verification. Exits set RESULT_OK on success and
 * RESULT_CANCELED on cancel or flow exit before finishing.
 */
package fr.lantabex.pulsar.profilesdk.ui.media.mobile.main

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View

import fr.lantabex.pulsar.comm.extension.android.makeToast
import fr.lantabex.pulsar.profilesdk.R
import fr.lantabex.pulsar.profilesdk.databinding.MobileUpdateActivityBinding
import fr.lantabex.pulsar.profilesdk.domain.model.MediaUsage
import fr.lantabex.pulsar.profilesdk.ui.controller.getMobilePhone
import fr.lantabex.pulsar.profilesdk.ui.controller.navigation.startMobileUpdateCancel
import fr.lantabex.pulsar.profilesdk.ui.controller.navigation.startMobileUpdateSuccess
import fr.lantabex.pulsar.profilesdk.ui.controller.navigation.startMobileVerification
import fr.lantabex.pulsar.profilesdk.ui.controller.navigation.startProfileHome
import fr.lantabex.pulsar.profilesdk.ui.model.MediaValidation
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.stepup.StepUpResult
import fr.lantabex.pulsar.sdk.utils.extension.android.doOnClickDone
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.applyDefaultStyle
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import fr.lantabex.pulsar.ui.utils.resetError
import fr.lantabex.pulsar.ui.utils.resetTextAppearance
import fr.lantabex.pulsar.ui.utils.setInputFilter
import fr.lantabex.pulsar.ui.widget.country.CountryCodePicker

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.inject

internal class MobileUpdateActivity :
  MvpActivity<MobileUpdateContract.View, MobileUpdateContract.Presenter>(),
  MobileUpdateContract.View {

  override val presenter: MobileUpdateContract.Presenter by inject()
  override val menuResId: Int = R.menu.mobile_update_menu

  /**
   * Created on first access, which is setContentView in initView; NONE skips locking, so it must
   * only be touched from the main thread.
   */
  private val binding by lazy(LazyThreadSafetyMode.NONE) {
    MobileUpdateActivityBinding.inflate(layoutInflater)
  }

  /**
   * Does nothing unless the intent carries a non-empty display number. Only then is the number
   * stored in the presenter and shown, with the title and new-number hint applied; otherwise the
   * title text stays as laid out.
   */
  override fun showTitle(title: StringFactory) {
    val mobilePhone = intent.getMobilePhone()?.displayNumber
    if (!mobilePhone.isNullOrEmpty()) {
      with(presenter) {
        setCurrentMobile(mobilePhone)
        binding.currentMobilePhone.visibility = View.VISIBLE
        binding.currentMobilePhone.text = getString(R.string.mobile_update_current_number, mobilePhone)
        binding.titleText.text = title.interpret(this@MobileUpdateActivity)
        binding.mobileInput.hint = getString(R.string.mobile_update_new_number_hint)
      }
    }
  }

  /**
   * Navigation, RESULT_OK and finish run inside the callback handed to the loader's showSuccess,
   * not immediately.
   */
  override fun goToMobileUpdateSuccess() {
    binding.loader.showSuccess {
      startMobileUpdateSuccess()
      setResult(Activity.RESULT_OK)
      finish()
    }
  }

  /**
   * Each call restyles the field from scratch, then sets the error from errorRes formatted with
   * errorArgs, or clears it when errorRes is null. The button state follows isValid, which also
   * gates the keyboard done action.
   */
  override fun showValidation(mediaValidation: MediaValidation) {
    binding.validateButton.isEnabled = mediaValidation.isValid
    binding.mobileField.resetTextAppearance()
    binding.mobileInput.applyDefaultStyle()
    binding.mobileInput.error =
      mediaValidation.errorRes?.let { getString(it, *mediaValidation.errorArgs.toTypedArray()) }
  }

  override fun cancel() {
    startMobileUpdateCancel()
    setResult(Activity.RESULT_CANCELED)
    finish()
  }

  override fun setCountryChoiceEnabled(countryChoiceEnabled: Boolean, flagEnabled: Boolean) {
    binding.countryCodePicker.configure(countryChoiceEnabled, flagEnabled)
  }

  /**
   * Strips the selected country's dial code: with +33 selected, "+33612345678" becomes
   * "612345678". Any other "+" prefix is rejected with a toast and an empty field. Otherwise the
   * first character is dropped, so "0612345678" becomes "612345678".
   */
  override fun setMobilePhone(mobilePhone: String) {
    // remove country phone code if prefixed
    val newMobileText: String = when {
      mobilePhone.startsWith(countryPhoneCode) -> mobilePhone.replace(countryPhoneCode, "")
      mobilePhone.startsWith("+") -> {
        showInvalidPhoneToast()
        ""
      }
      else -> mobilePhone.drop(1)
    }

    setMobileText(newMobileText)
  }

  private fun showInvalidPhoneToast() {
    makeToast(R.string.mobile_update_foreign_number_error).show()
  }

  override fun showError() {
    binding.loader.showError(R.string.mobile_update_generic_error)
  }

  override fun clearError() {
    binding.mobileInput.resetError()
  }

  /**
   * Disabling first means the done key, which checks isEnabled, cannot submit again until
   * showValidation enables the button; the OTP request uses the field text as it is now.
   */
  override fun requestValidation() {
    binding.validateButton.isEnabled = false
    presenter.requestOtp(mobileText)
  }

  /**
   * Aborted and Canceled both end up in onStepUpCancelled; only Error passes its payload to the
   * presenter.
   */
  override fun onStepUpResult(stepUpResult: StepUpResult) {
    when (stepUpResult) {
      is StepUpResult.Success -> {
        presenter.onStepUpSuccess()
      }
      is StepUpResult.Aborted -> {
        presenter.onStepUpCancelled()
      }
      is StepUpResult.Error -> {
        presenter.onStepUpError(stepUpResult)
      }
      is StepUpResult.Canceled -> {
        presenter.onStepUpCancelled()
      }
    }
  }

  override fun onResume() {
    super.onResume()
    binding.mobileField.requestFocus()
  }

  override fun exitFlow() {
    startProfileHome()
    setResult(Activity.RESULT_CANCELED)
    finish()
  }

  override fun initView(savedInstanceState: Bundle?) {
    setContentView(binding.root)
    setupToolbar(false)

    binding.dock.elevateOnScroll(binding.scrollView)

    // Each edit sends the whole field text to the presenter, including the empty string produced
    // when a country change clears the field.
    binding.mobileField.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(input: Editable?) {
        val s = input.toString()
        presenter.onMobileTextChanged(s)
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })
    // handle client click on "done" on keyboard
    binding.mobileField.doOnClickDone {
      if (binding.validateButton.isEnabled) {
        submit()
      }
    }
    binding.mobileInput.applyDefaultStyle()
    // A country switch discards the typed number: the field is cleared, capped at 13 characters,
    // both codes are pushed to the presenter, and the button is disabled until a new validation
    // arrives. Clearing fires the TextWatcher before the new codes reach the presenter.
    binding.countryCodePicker.setOnChangedCountry(object : CountryCodePicker.ChangedCountryListener {
      override fun onCountryChanged() {
        with(binding.mobileField) {
          text?.clear()
          setInputFilter(InputFilter.LengthFilter(13))
          presenter.onCountryPhoneCodeChanged(countryPhoneCode)
          presenter.onCountryCodeChanged(countryCode)
          binding.validateButton.isEnabled = false
        }
      }
    })

    binding.mobileInput.applyDefaultStyle()
    binding.validateButton.setOnClickListener {
      submit()
    }

    // A missing phone in the intent counts as non-professional.
    val mobilePhone = intent.getMobilePhone()

    presenter.setProfessionalUsage(mobilePhone?.usage == MediaUsage.PROFESSIONAL)
  }

  /**
   * Verification receives the selected dial code, the typed number and the current raw number, or
   * an empty string when the intent has none.
   */
  override fun goToNextStep() {
    startMobileVerification(
      countryPhoneCode,
      mobileText,
      intent.getMobilePhone()?.number.orEmpty()
    )
    finish()
  }

  /**
   * Codes are re-sent before the number so the presenter validates against the picker's current
   * selection even if no country-change event reached it.
   */
  private fun submit() {
    hideKeyboard()
    presenter.onCountryPhoneCodeChanged(countryPhoneCode)
    presenter.onCountryCodeChanged(countryCode)
    presenter.onMobileSubmitted(mobileText)
  }

  /**
   * These getters read the widgets on every access; nothing is cached in the activity.
   */
  private val mobileText: String
    get() = binding.mobileField.text.toString()

  private val countryPhoneCode: String
    get() = binding.countryCodePicker.selectedCountryPhoneCode

  private val countryCode: String
    get() = binding.countryCodePicker.selectedCountryCode

  /**
   * setText also fires the TextWatcher, so the presenter sees the stripped number; the cursor is
   * then moved to its end.
   */
  private fun setMobileText(mobileString: String) {
    binding.mobileField.setText(mobileString)
    binding.mobileField.setSelection(mobileString.length)
  }
}
