/*
 * Holds the mobile-change screen's state (current number, usage, country and dialling code, fed by
 * the view's setters) and validates each typed number against it. A valid submit asks the view to
 * confirm. The confirmed reference is then prefixed with the dialling code and sent to the bank's
 * number check, and only the success of that check starts the identity check, whose failure codes
 * are mapped to step-up results. The usage set earlier decides where a successful step-up leads.
 */
package fr.lantabex.pulsar.profilesdk.ui.media.mobile.main

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.profilesdk.R
import fr.lantabex.pulsar.profilesdk.domain.model.MediaUsage
import fr.lantabex.pulsar.profilesdk.domain.usecase.ProfileSdkUseCase
import fr.lantabex.pulsar.profilesdk.ui.model.MediaValidation
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.stepup.StepUpResult
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * The change of the user's mobile number. A number is valid with 9 digits for France (6 or 7
 * first: a mobile) or 6 to 12 elsewhere, and different from the current one. Once sent, the bank
 * checks the number, then runs the step-up on the user's identity, whose outcome goes to the
 * view's onStepUpResult: a professional number is then the user's, a private one still has to be
 * checked on the next step.
 */
internal class MobileUpdatePresenter(
    schedulerProvider: SchedulerProvider,
    private val useCase: ProfileSdkUseCase
) : AbstractPresenter<MobileUpdateContract.View>(schedulerProvider), MobileUpdateContract.Presenter {

    private var currentMobile = ""
    private var isProfessional = false
    private var countryCode = FRANCE
    /**
     * The defaults match FRANCE, so the French rule and +33 apply until the view reports another
     * country.
     */
    private var countryPhoneCode = "+33"

    override fun start() {
        view.showTitle(stringFactoryOf(R.string.mobile_update_title))
        view.setCountryChoiceEnabled(true, true)
    }

    override fun setCurrentMobile(mobilePhone: String) {
        // Digits only: "+33 6 12 34 56 78" is kept as 33612345678, the form that validate compares
        // against.
        currentMobile = mobilePhone.filter(Char::isDigit)
    }

    override fun setProfessionalUsage(isMobilePhonePro: Boolean) {
        isProfessional = isMobilePhonePro
    }

    override fun onCountryCodeChanged(countryCode: String) {
        this.countryCode = countryCode
    }

    override fun onCountryPhoneCodeChanged(countryPhoneCode: String) {
        this.countryPhoneCode = countryPhoneCode
    }

    override fun onMobileTextChanged(mobile: String) {
        // A number typed with a leading + or 0 is handed back to the view unchanged and is not
        // validated here.
        if (mobile.startsWith("+") || mobile.startsWith("0")) {
            view.setMobilePhone(mobile)
        } else {
            view.clearError()
            // An empty field is still invalid but shows no error text, so clearing the field does
            // not flag it.
            view.showValidation(validate(mobile).let { if (mobile.isEmpty()) it.copy(errorRes = null) else it })
        }
    }

    override fun onMobileSubmitted(mobile: String) {
        val validation = validate(mobile)
        if (validation.isValid) view.requestValidation() else view.showValidation(validation)
    }

    override fun requestOtp(reference: String) {
        // For example, "+33" and "612345678" give "+33612345678", the number used for both the
        // number check and the identity check.
        val number = countryPhoneCode + reference
        val usage = if (isProfessional) MediaUsage.PROFESSIONAL else MediaUsage.PRIVATE
        execute(
            useCase.checkMobileNumber(number, usage),
            onComplete = { runStepUp(number) },
            onError = { view.showError() }
        )
    }

    override fun onStepUpSuccess() {
        if (isProfessional) view.goToMobileUpdateSuccess() else view.goToNextStep()
    }

    override fun onStepUpCancelled() {
        view.cancel()
    }

    override fun onStepUpError(error: StepUpResult.Error) {
        view.showError()
    }

    private fun runStepUp(number: String) {
        execute(
            useCase.checkIdentity(number),
            onComplete = { view.onStepUpResult(StepUpResult.Success) },
            onError = { throwable ->
                view.onStepUpResult(
                    when ((throwable as? BAPIException)?.code) {
                        // Only a BAPIException carrying one of these codes maps to Aborted or
                        // Canceled; any other failure becomes Error carrying the throwable.
                        STEP_UP_ABORTED -> StepUpResult.Aborted
                        STEP_UP_CANCELED -> StepUpResult.Canceled
                        else -> StepUpResult.Error(throwable)
                    }
                )
            }
        )
    }

    private fun validate(mobile: String): MediaValidation {
        val digitsOnly = mobile.isNotEmpty() && mobile.all(Char::isDigit)
        val wellFormed = digitsOnly && if (countryCode == FRANCE) {
            // France needs exactly 9 digits starting with 6 or 7: 612345678 passes, while
            // 512345678 and 0612345678 fail.
            mobile.length == 9 && (mobile[0] == '6' || mobile[0] == '7')
        } else {
            mobile.length in 6..12
        }
        // The same-number check runs only on well-formed input. With current 0612345678, typing
        // 612345678 matches through the added 0; with current +33612345678, it matches through the
        // +33 prefix.
        return when {
            !wellFormed -> MediaValidation(false, R.string.mobile_update_invalid_number, listOf(countryPhoneCode))
            "0$mobile" == currentMobile || (countryPhoneCode + mobile).filter(Char::isDigit) == currentMobile ->
                MediaValidation(false, R.string.mobile_update_same_number)
            else -> MediaValidation(true)
        }
    }

    private companion object {
        const val FRANCE = "FR"
        const val STEP_UP_ABORTED = "STEP_UP_ABORTED"
        const val STEP_UP_CANCELED = "STEP_UP_CANCELED"
    }
}
