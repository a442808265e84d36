/*
 * Turns the view's events into calls on LoginUseCase and the use case's steps into showLoginScreen
 * calls. The authentication type is stored here and on the use case, and onLoginStart starts the
 * use case with it. The activity therefore calls onAuthenticationTypeChosen before onLoginStart.
 * Flows this app does not have go to showLoginError with an UnsupportedOperationException, and the
 * remaining hooks are no-ops.
 */
package fr.lantabex.pulsar.login.ui.login

import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.domain.login.ClientType
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.ui.login.model.LoginScreen
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Drives the login screen from the sign-in's steps. The flows this app does not offer (biometric
 * and SecurPass in-band sign-in, account creation, universal links) end the sign-in with an error.
 */
internal class LoginPresenter(
    scheduler: SchedulerProvider,
    private val loginUseCase: LoginUseCase
) : AbstractPresenter<LoginContract.View>(scheduler), LoginContract.Presenter {

    private var authenticationType = AuthenticationType.LOGIN
    private var fromDeepLink = false

    override fun start() {
        // Every step the use case emits is shown, with its own forceRebind flag.
        execute(loginUseCase.steps, { view.showLoginScreen(it.screen, it.forceRebind) })
    }

    override fun onLoginStart() {
        view.onLoginStart()
        // The view is told first, so its canceled result is set before the use case can emit a
        // step.
        loginUseCase.start(authenticationType)
    }

    override fun showLoaderForClient(showLoader: Boolean, typeClient: ClientType) {
        // The client type is ignored, and every client gets the same loader.
        if (showLoader) view.showProgress() else view.hideLoading()
    }

    override fun refreshScreen() {
        // Only the first emitted step is taken, and it is always forced, so the current step is
        // rebuilt even if the view thinks it is shown.
        loginUseCase.steps.take(1).subscribe { view.showLoginScreen(it.screen, true) }
    }

    override fun abort() {
        loginUseCase.cancelLogin()
    }

    override fun loadFromDeepLink(fromDeepLink: Boolean) {
        this.fromDeepLink = fromDeepLink
    }

    override fun onForgotPassword() = loginUseCase.forgotPassword()

    override fun onCreateAccount() = unavailable("account creation")

    override fun submitCredentials(identifier: String, secondaryIdentifier: String) =
        loginUseCase.login(identifier + secondaryIdentifier, false)

    override fun isBiometricAvailable(): Boolean = false

    override fun onTokenReceived(token: String) = unavailable("biometric sign-in")

    /**
     * After a reset, the sign-in starts again with the same authentication type.
     */
    override fun onPasswordReset() = loginUseCase.start(authenticationType)

    override fun onLogout() = loginUseCase.cancelLogin()

    override fun onLoginError(throwable: Throwable) = view.showLoginError(throwable)

    override fun handleUniversalLink(universalLink: Boolean) {
        // false means no universal link, so nothing happens.
        if (universalLink) unavailable("universal link sign-in")
    }

    override fun onAuthenticationTypeChosen(type: AuthenticationType) {
        authenticationType = type
        loginUseCase.authenticationType = type
    }

    override fun onCodeEntered(code: String) {
        // The code is stored before login() runs, because login() takes no arguments.
        loginUseCase.setPassword(code)
        loginUseCase.login()
    }

    override fun setSecurPassConfig(securPassConf: LoginScreen.SecurPassInBand) = view.showSecurPassSetup(securPassConf)

    override fun onViewResumed() = Unit

    override fun onBackPressed() = loginUseCase.navigateBack()

    override fun onDateSelected(date: String) = Unit

    override fun onCancel() = loginUseCase.cancelLogin()

    private fun unavailable(flow: String) = view.showLoginError(UnsupportedOperationException("No $flow in this app"))
}
