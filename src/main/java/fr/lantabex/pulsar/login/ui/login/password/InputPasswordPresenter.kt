/*
 * Handles keypad entry of an existing password for the login flow. start loads the (min, max)
 * length pair from LoginUseCase and shows the message for the current mode. It then decides
 * whether to show the lost-password link, the known user and an error. Each digit, deletion or
 * clear updates the password buffer and then updateState. updateState either toggles the indicator
 * or, for a fixed length that is full, submits. Submitting shows loading, hands the password to
 * LoginUseCase and calls login. setMode has to be called before start for the mode to affect the
 * messages.
 */
package fr.lantabex.pulsar.login.ui.login.password

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.ui.home.main.carousel.UserMenuEntry
import fr.lantabex.pulsar.sdk.authentication.datasource.Dsp2AuthManager
import fr.lantabex.pulsar.sdk.authentication.datasource.LoginUserManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class InputPasswordPresenter(
    scheduler: SchedulerProvider,
    private val loginUseCase: LoginUseCase,
    private val configuration: PulsarConfiguration,
    private val loginUserManager: LoginUserManager
) : AbstractPresenter<LoginPasswordContract.View>(scheduler),
    LoginPasswordContract.Presenter {

    /**
     * Stays Default unless setMode is called; only start and nothing else reads it.
     */
    private var mode = InputPasswordMode.Default
    /**
     * A (min, max) pair. It holds the SDK default until start replaces it with the use case's
     * value.
     */
    private var passwordLength = Dsp2AuthManager.defaultPasswordLength()
    private var knownUser : Boolean = false
    private val minLength: Int
        get() = passwordLength.first

    override val maxLength: Int
        get() = passwordLength.second

    /**
     * For example, (6, 6) is fixed, so the sixth digit submits on its own, while (4, 6) is
     * variable and needs onSubmit.
     */
    override val hasVariableLength: Boolean
        get() = minLength != maxLength

    override fun setMode(inputPasswordMode: InputPasswordMode) {
        mode = inputPasswordMode
    }

    private var password: String = ""

    override fun start() {
        passwordLength = loginUseCase.getPasswordLength()
        when (mode) {
            InputPasswordMode.TemporaryPassword -> view.showMessage(R.string.login_password_temporary_message)
            InputPasswordMode.PasswordChange -> view.showMessage(R.string.login_password_change_message)
            else -> view.showMessage(R.string.login_password_message)
        }
        val isPasswordChangeMode = mode == InputPasswordMode.PasswordChange
        val isTemporaryPasswordMode = mode == InputPasswordMode.TemporaryPassword
        val isFolkloreEnabled = loginUseCase.getFolklore().isEnabled()

        // The link appears only when the feature is on, the mode is neither PasswordChange nor
        // TemporaryPassword, and Folklore is disabled.
        if (configuration.isFeatureEnabled(LoginFeatures.LOST_PASSWORD) &&
            !isPasswordChangeMode &&
            !isTemporaryPasswordMode &&
            !isFolkloreEnabled) {
            view.showLostPasswordLink()
        }
        knownUser = loginUserManager.isKnownUser(loginUseCase.getUserId())
        // The known user is shown only outside the password-change and temporary-password modes.
        if (knownUser && !isPasswordChangeMode && !isTemporaryPasswordMode) {
            view.showUser(UserMenuEntry.User(loginUseCase.getUserId()))
        }
        val errorMessage = loginUseCase.getErrorMessage()
        // Branches are checked in order. No message clears the error. An unknown user always gets
        // the popup with its default title and button. A known user with an error action gets the
        // popup with the password-specific title and button. Otherwise the error is shown inline.
        when {
            errorMessage == null -> view.showError(null)
            !knownUser -> view.showErrorPopup(errorMessage)
            loginUseCase.hasErrorAction() -> view.showErrorPopup(
                errorMessage, R.string.login_password_error_popup_title, R.string.login_password_error_popup_button)
            else -> view.showError(errorMessage)
        }
    }

    /**
     * Digits past maxLength are dropped without recomputing the state, so a full fixed-length
     * password is not submitted again.
     */
    override fun addDigit(pin: String) {
        if (password.length < maxLength) {
            password += pin
            updateState(true)
        }
    }

    override fun deleteLastDigit() {
        // dropLast on an empty string returns an empty string, so deleting with nothing typed only
        // refreshes the indicator.
        password = password.dropLast(1)
        updateState(true)
    }

    override fun isSkipAllowed() = loginUseCase.isSkipAllowed()

    override fun clear() {
        password = ""
        updateState(true)
    }

    override fun getPassword() = password

    /**
     * Every caller here passes true. With a fixed length of 6, five digits leave the indicator
     * off, since 5 >= 6 is false, and the sixth submits. With (4, 6), four digits turn the
     * indicator on and nothing is submitted.
     */
    private fun updateState(isNumeric: Boolean) {
        if (isNumeric) {
            if (hasVariableLength) {
                view.setIndicatorActive(password.length >= minLength)
            } else if (password.length == maxLength) {
                submitPassword(password)
            } else {
                view.setIndicatorActive(password.length >= minLength)
            }
        } else {
            view.setIndicatorActive(password.isNotEmpty())
        }
    }

    override fun onSubmit() {
        submitPassword(password)
    }

    override fun onCancel() {
        // Loading is shown before the use case is asked to cancel.
        view.showLoading()
        loginUseCase.cancelLogin()
    }

    override fun onForgotPassword() {
        loginUseCase.forgotPassword()
    }

    /**
     * Shared by onSubmit and the fixed-length auto-submit. The password is set on the use case
     * before login is called.
     */
    fun submitPassword(password: String) {
        view.showLoading()
        loginUseCase.setPassword(password)
        loginUseCase.login()
    }
}
