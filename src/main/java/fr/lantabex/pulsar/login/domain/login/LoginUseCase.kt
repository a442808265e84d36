package fr.lantabex.pulsar.login.domain.login

import android.net.Uri
import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.comm.extension.rx.subscribeSilently
import fr.lantabex.pulsar.login.ui.login.model.LoginScreen
import fr.lantabex.pulsar.login.ui.login.password.InputPasswordMode
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.authentication.datasource.Dsp2AuthManager
import fr.lantabex.pulsar.sdk.authentication.datasource.LoginUserManager
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.authentication.datasource.model.TppParameters
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.ServiceType
import fr.lantabex.pulsar.sdk.domain.model.User
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.stubs.signin.Authentication
import fr.lantabex.pulsar.stubs.signin.Identification
import fr.lantabex.pulsar.stubs.signin.Session
import fr.lantabex.pulsar.stubs.signin.SignInService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * One step to show, and whether the screen must be rebuilt even if it shows that step already
 * (to show an error).
 */
data class LoginStep(val screen: LoginScreen, val forceRebind: Boolean = false)

/**
 * The sign-in, shared by the login screens: identifier (typed or chosen among the saved users),
 * then the password on the server's keypad, then a new password when the server asks for one;
 * success opens the session, sets the connected user and memorises the identifier when asked;
 * the app's own sign-in (not a third party's) then runs the SDK's after-sign-in work
 * (PulsarSDK.onAuthenticationSuccess) before it is done.
 * Each step it reaches is sent on [steps]. A refusal keeps the step and sets [getErrorMessage].
 */
class LoginUseCase(
    private val signInService: SignInService,
    private val loginUserManager: LoginUserManager,
    private val sessionManager: SessionManager,
    private val configuration: PulsarConfiguration,
    private val schedulerProvider: SchedulerProvider
) {
    var authenticationType: AuthenticationType = AuthenticationType.LOGIN

    /** What the third party sent, for its redirect once signed in. */
    var tppParameters: TppParameters? = null

    private var stepSubject = BehaviorSubject.create<LoginStep>()
    /** The steps of the current sign-in; a screen created once a sign-in ended gets none of its steps. */
    val steps: Observable<LoginStep>
        get() = stepSubject

    private var userId = ""
    private var memorize = false
    private var identification: Identification? = null
    private var password = ""
    private var renewing = false
    private var errorMessage: StringFactory? = null
    private var errorAction = false
    private var request: Disposable? = null
    private var page: LoginScreen? = null

    /**
     * Starts a sign-in: the saved users of this application when it has some, else identifier entry.
     */
    fun start(type: AuthenticationType) {
        authenticationType = type
        request?.dispose()
        identification = null
        clearError()
        show(if (hasSavedUsers()) LoginScreen.ChooseIdentifier else LoginScreen.Identifier(null))
    }

    fun getPasswordLength(): Pair<Int, Int> =
        identification?.let { it.minLength to it.maxLength } ?: Dsp2AuthManager.defaultPasswordLength()

    fun getErrorMessage(): StringFactory? = errorMessage

    /** True when the refusal needs the user to act elsewhere (a locked access). */
    fun hasErrorAction(): Boolean = errorAction

    fun getFolklore(): Folklore = Folklore(identification?.folklore ?: false)

    fun getUserId(): String = userId

    /** A third party's user may leave the keypad and go back to it. */
    fun isSkipAllowed(): Boolean = authenticationType.isThirdParty()

    fun setPassword(password: String) {
        this.password = password
    }

    /**
     * Identifies [identifier]; the identifier is memorised after success when [memorize].
     */
    fun login(identifier: String, memorize: Boolean) {
        userId = identifier
        this.memorize = memorize
        clearError()
        run(signInService.identify(identifier)) {
            identification = it
            renewing = false
            show(passwordScreen(it))
        }
    }

    /**
     * Sends the password set last: the current one, or the new one once the server asked for it.
     */
    fun login() {
        val transaction = identification?.transactionId ?: return
        val sent = if (renewing) signInService.renewPassword(transaction, password) else signInService.authenticate(transaction, password)
        clearError()
        run(sent, ::onAuthentication)
    }

    /**
     * A saved user signs in again (memorised); a blank [identifier] is the "add a user" entry.
     */
    fun selectUser(identifier: String, secondaryIdentifier: String?) {
        if (identifier.isBlank()) {
            show(LoginScreen.Identifier(null))
        } else {
            login(identifier + secondaryIdentifier.orEmpty(), true)
        }
    }

    fun cancelLogin() {
        abandonTransaction()
        show(LoginScreen.Cancelled)
    }

    fun forgotPassword() {
        stepSubject.onNext(LoginStep(LoginScreen.LostPassword))
        page?.let { stepSubject.onNext(LoginStep(it)) }
    }

    /**
     * One step back: from a keypad to identifier entry (or the saved users), from identifier entry
     * to the saved users; from the first step the user leaves.
     */
    fun navigateBack() {
        when (page) {
            is LoginScreen.Password, is LoginScreen.NewPassword, LoginScreen.Loading -> {
                abandonTransaction()
                clearError()
                show(if (hasSavedUsers()) LoginScreen.ChooseIdentifier else LoginScreen.Identifier(userId.ifEmpty { null }))
            }
            is LoginScreen.Identifier -> show(if (hasSavedUsers()) LoginScreen.ChooseIdentifier else LoginScreen.Cancelled)
            else -> show(LoginScreen.Cancelled)
        }
    }

    private fun onAuthentication(authentication: Authentication) {
        val session = authentication.session
        when {
            authentication.status == "NEW_PASSWORD_REQUIRED" -> {
                renewing = true
                show(LoginScreen.NewPassword(identification?.keys.orEmpty()))
            }
            session != null -> signedIn(session)
            else -> fail(IllegalStateException("Unexpected sign-in answer ${authentication.status}"))
        }
    }

    private fun signedIn(session: Session) {
        identification = null
        sessionManager.open(session)
        configuration.currentUser = User(
            userId = session.userId,
            bankCode = session.bankCode,
            serviceType = ServiceType.entries.firstOrNull { it.name == session.serviceType } ?: ServiceType.MORAL_PERSON,
            habilitations = session.habilitations.toSet()
        )
        configuration.session.authenticated = true
        configuration.userParameters.userId = session.userId
        configuration.userParameters.fullName = session.name
        configuration.userParameters.serviceType = configuration.currentUser.serviceType
        loginUserManager.addKnownUser(session.userId)
        if (memorize) {
            loginUserManager.saveUser(configuration.application.id, session.userId, session.name)
        }
        val done = LoginScreen.Done(redirectOf(session))
        if (authenticationType.isThirdParty()) {
            show(done)
        } else {
            run(PulsarSDK.onAuthenticationSuccess().toSingleDefault(done), ::show)
        }
    }

    private fun redirectOf(session: Session): String? = tppParameters?.takeIf { authenticationType.isThirdParty() }?.let {
        Uri.parse(it.redirectUri).buildUpon()
            .appendQueryParameter("code", session.token)
            .apply { it.state?.let { state -> appendQueryParameter("state", state) } }
            .build().toString()
    }

    /**
     * A refused password stays on its keypad with the server's message; a refused identifier goes
     * back to identifier entry; any other failure shows its message.
     */
    private fun fail(error: Throwable) {
        val refusal = error as? BAPIException
        errorMessage = (refusal?.message ?: error.message ?: error.toString()).toStringFactory()
        errorAction = refusal?.code == "LOCKED"
        val current = page
        when {
            refusal?.code in setOf("WRONG_PASSWORD", "LOCKED", "INVALID_PASSWORD") && current != null ->
                stepSubject.onNext(LoginStep(current, forceRebind = true))
            else -> {
                identification = null
                stepSubject.onNext(LoginStep(LoginScreen.Error(errorMessage!!)))
                show(LoginScreen.Identifier(userId.ifEmpty { null }))
            }
        }
    }

    private fun <T : Any> run(single: Single<T>, onSuccess: (T) -> Unit) {
        request?.dispose()
        stepSubject.onNext(LoginStep(LoginScreen.Loading))
        request = single.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(onSuccess, ::fail)
    }

    private fun show(screen: LoginScreen) {
        if (screen !is LoginScreen.Error && screen != LoginScreen.LostPassword) page = screen
        stepSubject.onNext(LoginStep(screen))
        if (screen is LoginScreen.Done || screen == LoginScreen.Cancelled) stepSubject = BehaviorSubject.create()
    }

    private fun passwordScreen(identification: Identification) = LoginScreen.Password(
        identification.keys,
        false,
        when (identification.passwordState) {
            "TEMPORARY" -> InputPasswordMode.TemporaryPassword
            "EXPIRED" -> InputPasswordMode.PasswordChange
            else -> InputPasswordMode.Default
        }
    )

    private fun abandonTransaction() {
        request?.dispose()
        identification?.let { signInService.cancel(it.transactionId).subscribeSilently(schedulerProvider.io()) }
        identification = null
    }

    private fun clearError() {
        errorMessage = null
        errorAction = false
    }

    private fun hasSavedUsers() = loginUserManager.hasUser(configuration.application.id)
}
