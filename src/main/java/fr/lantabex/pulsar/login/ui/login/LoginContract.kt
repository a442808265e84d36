/*
 * Pairs the login View and Presenter as an MVP contract. The presenter receives user and lifecycle
 * events such as credentials, codes, dates, tokens, the authentication-type choice, back and
 * cancel. It answers through View calls that show the next LoginScreen, biometric prompts, errors,
 * lock messages, progress or closing.
 */
package fr.lantabex.pulsar.login.ui.login

import fr.lantabex.pulsar.login.domain.biometric.BiometricPromptModel
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.domain.login.ClientType
import fr.lantabex.pulsar.login.ui.login.model.LoginScreen
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

internal interface LoginContract {

    interface View : BaseView<Presenter> {
        fun onLoginStart()

        // Provide the next screen to display
        fun showLoginScreen(loginScreen: LoginScreen, forceRebind: Boolean)

        fun showBiometricPrompt(transactionId: String, fallback: Boolean)
        fun showLoginError(error: Throwable)

        fun hideLoading()

        fun showBiometricDialog(biometricPromptModel: BiometricPromptModel)

        fun showLoginForm()

        fun showLockedMessage(message: StringFactory, shouldDisplayUnlockButton: Boolean)

        fun clearState()

        /**
         * error defaults to null, so the view can be closed without a cause.
         */
        fun cancelAndClose(error: Throwable? = null)

        /**
         * Takes the same SecurPassInBand type that the presenter receives through
         * setSecurPassConfig.
         */
        fun showSecurPassSetup(securPassConf: LoginScreen.SecurPassInBand)

        fun showProgress()

        fun showScreenError(error: LoginScreen.Error)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * Shares its name with View.onLoginStart, but the two are separate members on the two
         * sides.
         */
        fun onLoginStart()
        fun showLoaderForClient(showLoader: Boolean, typeClient: ClientType)

        fun refreshScreen()

        fun abort()

        fun loadFromDeepLink(fromDeepLink: Boolean)

        fun onForgotPassword()

        fun onCreateAccount()

        /**
         * Both identifiers arrive as raw strings, with no check in the contract.
         */
        fun submitCredentials(identifier: String, secondaryIdentifier: String)

        fun isBiometricAvailable(): Boolean

        fun onTokenReceived(token: String)

        fun onPasswordReset()

        fun onLogout()

        fun onLoginError(throwable: Throwable)

        fun handleUniversalLink(universalLink: Boolean)

        fun onAuthenticationTypeChosen(type: AuthenticationType)

        fun onCodeEntered(code: String)

        fun setSecurPassConfig(securPassConf: LoginScreen.SecurPassInBand)

        fun onViewResumed()

        fun onBackPressed()

        fun onDateSelected(date: String)

        fun onCancel()
    }

}
