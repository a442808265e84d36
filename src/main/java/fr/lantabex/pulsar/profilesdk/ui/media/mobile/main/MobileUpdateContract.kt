/*
 * Pairs a passive View with a Presenter for the mobile-number update screen. The View forwards
 * user input and step-up outcomes through Presenter calls, and the Presenter answers only through
 * View methods.
 */
package fr.lantabex.pulsar.profilesdk.ui.media.mobile.main

import fr.lantabex.pulsar.profilesdk.ui.model.MediaValidation
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.stepup.StepUpResult
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

internal interface MobileUpdateContract {
  interface View : BaseView<Presenter> {
    fun showTitle(title: StringFactory)
    fun goToMobileUpdateSuccess()
    fun showValidation(mediaValidation: MediaValidation)
    fun cancel()
    fun setCountryChoiceEnabled(countryChoiceEnabled: Boolean, flagEnabled: Boolean)
    fun setMobilePhone(mobilePhone: String)
    fun showError()
    fun clearError()
    fun requestValidation()
    fun exitFlow()
    fun goToNextStep()
  }

  interface Presenter : BasePresenter<View> {
    fun setCurrentMobile(mobilePhone: String)
    fun setProfessionalUsage(isMobilePhonePro: Boolean)
    fun onCountryCodeChanged(countryCode: String)
    fun onMobileTextChanged(mobile: String)
    fun onCountryPhoneCodeChanged(countryPhoneCode: String)
    fun onMobileSubmitted(mobile: String)
    /**
     * The activity passes the current field text as the reference.
     */
    fun requestOtp(reference: String)
    fun onStepUpSuccess()
    /**
     * Reached for both aborted and canceled step-up outcomes.
     */
    fun onStepUpCancelled()
    fun onStepUpError(error: StepUpResult.Error)
  }
}
