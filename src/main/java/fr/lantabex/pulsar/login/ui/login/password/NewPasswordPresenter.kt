/*
 * Runs a two-step new-password entry. isEnteringNew decides whether digits go into newPassword or
 * confirmPassword. With a fixed length, the last digit of the new password switches to the confirm
 * step. Confirmation is checked once both buffers are the same length: a match sets the password
 * and calls login, and a mismatch resets to step one with an error. A back press during
 * confirmation also resets to step one.
 */
package fr.lantabex.pulsar.login.ui.login.password

import androidx.annotation.StringRes
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.sdk.authentication.datasource.Dsp2AuthManager
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class NewPasswordPresenter(
    scheduler: SchedulerProvider,
    private val loginUseCase: LoginUseCase,
    private val tagManager: TagManager
) : AbstractPresenter<LoginPasswordContract.View>(scheduler),
    LoginPasswordContract.Presenter {

    private var newPassword = ""
    private var confirmPassword = ""
    /**
     * True during the first step; false after showConfirmStep until resetWithMessage.
     */
    private var isEnteringNew = true
    private var passwordLength = Dsp2AuthManager.defaultPasswordLength()
    private val minLength: Int
        get() = passwordLength.first

    override val maxLength: Int
        get() = passwordLength.second

    override val hasVariableLength: Boolean
        get() = minLength != maxLength

    /**
     * Returns true only when in the confirm step and the reset finished without throwing.
     * Otherwise it returns false.
     */
    override fun canCloseOnBackPress(): Boolean {
        try {
            if (!isEnteringNew) {
                resetWithMessage(null)
                return true
            }
        } catch (throwable: Throwable) {
            return false
        }
        return false
    }

    override fun setMode(inputPasswordMode: InputPasswordMode) {
    }

    override fun start() {
        passwordLength = loginUseCase.getPasswordLength()
        view.showMessage(R.string.new_password_message)
        view.setInputVisible(true)
        val errorMessage = loginUseCase.getErrorMessage()
        if (errorMessage == null) {
            view.showError(null)
        } else {
            view.showError(errorMessage)
            // The error page is tracked only when the use case has an error message.
            tagManager.trackPage("connexion_aide:reinitialisermotdepasseko__affichageaide:reinitialisermotdepasseko")
        }
    }

    /**
     * No maxLength check is made here.
     */
    override fun addDigit(pin: String) {
        if (isEnteringNew) {
            newPassword += pin
            onDigitEntered()
        } else {
            confirmPassword += pin
            verifyConfirmation()
        }
    }

    private fun onDigitEntered() {
        // With a variable length, only the indicator changes. showConfirmStep is reached only when
        // a fixed-length newPassword reaches maxLength, for example the sixth digit of (6, 6).
        if (hasVariableLength) {
            view.setIndicatorActive(newPassword.length >= minLength)
        } else if (newPassword.length == maxLength) {
            showConfirmStep()
        }
    }

    private fun showConfirmStep() {
        // The flag flips first so that the next digits go into confirmPassword.
        isEnteringNew = false
        view.showMessage(R.string.new_password_confirm_message)
        view.clearInputs()
        view.setKeypadEnabled(true)
        view.setInputVisible(false)
        tagManager.trackPage("connexion_aide:nouveaumotdepasse:confirmeznouveaumotdepasse__affichageaide:nouveaumotdepasse:confirmeznouveaumotdepasse")
    }

    private fun verifyConfirmation() {
        // For newPassword "123456", confirmPassword is compared only once it also has six digits.
        // Shorter input simply waits.
        if (confirmPassword.length == newPassword.length) {
            if (newPassword == confirmPassword) {
                loginUseCase.setPassword(newPassword)
                loginUseCase.login()
                view.showLoading()
            } else {
                tagManager.trackPage(
                    "connexion_aide:reinitialisermotdepasseko__affichageaide:reinitialisermotdepasseko",
                    "typeErreur" to "mot de passe non identique"
                )
                resetWithMessage(R.string.new_password_mismatch_error)
            }
        }
    }

    /**
     * Null resets silently, as on back press. A mismatch passes its string resource so the error
     * is shown after the reset.
     */
    private fun resetWithMessage(@StringRes errorMsg: Int?) {
        newPassword = ""
        confirmPassword = ""
        isEnteringNew = true
        view.showMessage(R.string.new_password_message)
        view.clearInputs()
        view.setKeypadEnabled(false)
        view.setInputVisible(true)

        if (errorMsg != null) {
            view.showError(stringFactoryOf(errorMsg))
        }
    }

    /**
     * Unlike InputPasswordPresenter, this changes only the active buffer and makes no view calls.
     */
    override fun deleteLastDigit() {
        if (isEnteringNew) {
            newPassword = newPassword.dropLast(1)
        } else {
            confirmPassword = confirmPassword.dropLast(1)
        }
    }

    override fun clear() {
        if (isEnteringNew) {
            newPassword = ""
        } else {
            confirmPassword = ""
        }
    }

    /**
     * Returns whichever buffer the current step is filling.
     */
    override fun getPassword() = if (isEnteringNew) newPassword else confirmPassword

    override fun isSkipAllowed() = false
    override fun onSubmit() = Unit
    override fun onCancel() = Unit
    override fun onForgotPassword() = Unit
}
