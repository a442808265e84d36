/*
 * Hosts the sign-in steps that the presenter emits as LoginScreen values. Most steps replace the
 * container fragment, and errors and locks open dialogs. The activity tracks the last fragment
 * screen it showed, to skip repeats, and the current fragment's CancelableListener, which decides
 * what a back press does. At creation it passes the authentication type from the intent to the
 * presenter. On a fresh start only, it starts the sign-in and may submit a preset identifier. The
 * result is RESULT_CANCELED from the start of the sign-in, and it becomes RESULT_OK with the
 * redirect only on Done.
 */
package fr.lantabex.pulsar.login.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.domain.biometric.BiometricPromptModel
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.ui.login.identifier.LoginIdentifierFragment
import fr.lantabex.pulsar.login.ui.login.model.LoginScreen
import fr.lantabex.pulsar.login.ui.login.password.InputPasswordFragment
import fr.lantabex.pulsar.login.ui.login.password.NewPasswordFragment
import fr.lantabex.pulsar.login.ui.login.userselection.ChooseIdentifierFragment
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LoginNavigationProvider
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.extension.android.launchActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import org.koin.android.ext.android.inject

/**
 * The sign-in screen: shows each step of the sign-in as a fragment. Extras (all optional):
 * EXTRA_AUTHENTICATION_TYPE (an AuthenticationType ordinal, LOGIN by default), EXTRA_USER_LOGIN
 * (an identifier to sign in with at once), TPP_NAME (the third party asking). It finishes with
 * RESULT_OK once signed in, with EXTRA_REDIRECT for a third party, or RESULT_CANCELED when the user
 * leaves. The app's own sign-in opens the home (PulsarSDK.openHome) as it finishes.
 */
internal class LoginActivity : MvpActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View, LoginCallback {

    override val presenter: LoginContract.Presenter by inject()

    private val navigationProvider: LoginNavigationProvider by inject()

    /**
     * Set by the current fragment through attachCancelableListener or showCancelable. It is reset
     * on every fragment change, so a stale fragment's listener never handles back.
     */
    private var cancelableListener: CancelableListener? = null

    /**
     * The last screen shown as a fragment. It is compared by equality in showLoginScreen. Error,
     * SecurPassInBand and the dialogs leave it unchanged.
     */
    private var shownScreen: LoginScreen? = null

    private val tppName: String?
        get() = intent.getStringExtra("TPP_NAME")

    override val containerId: Int = R.id.login_container

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.login_activity)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When there is no listener or it answers false, the presenter goes back a step.
                // When it answers true, this callback still consumes the press and does nothing
                // more.
                if (cancelableListener?.canCloseOnBackPress() != true) presenter.onBackPressed()
            }
        })
    }

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        // This runs on every creation, recreation included, so the presenter always knows the
        // type. A missing extra gives ordinal 0, the first entry.
        presenter.onAuthenticationTypeChosen(AuthenticationType.entries[intent.getIntExtra("EXTRA_AUTHENTICATION_TYPE", 0)])
        // Only a fresh start begins the sign-in and submits a preset identifier. This keeps a
        // rotation from restarting it. A preset identifier goes in with an empty second part.
        if (savedInstanceState == null) {
            presenter.onLoginStart()
            intent.getStringExtra("EXTRA_USER_LOGIN")?.let { presenter.submitCredentials(it, "") }
        }
    }

    override fun onLoginStart() {
        // The result is set to canceled first, so leaving at any point before Done reports a
        // cancellation.
        setResult(Activity.RESULT_CANCELED)
    }

    override fun showLoginScreen(loginScreen: LoginScreen, forceRebind: Boolean) {
        // An equal screen, such as Identifier("a") after Identifier("a"), is ignored unless the
        // caller forces it. This keeps the fragment, and what was typed, from being recreated.
        if (!forceRebind && loginScreen == shownScreen) return
        when (loginScreen) {
            LoginScreen.ChooseIdentifier -> show(loginScreen, ChooseIdentifierFragment.newInstance(tppName))
            is LoginScreen.Identifier -> show(loginScreen, LoginIdentifierFragment.newInstance(loginScreen.userId, tppName.orEmpty()))
            is LoginScreen.Password ->
                show(loginScreen, InputPasswordFragment.newInstance(loginScreen.keys, loginScreen.fallback, loginScreen.mode.ordinal))
            is LoginScreen.NewPassword -> show(loginScreen, NewPasswordFragment.newInstance(loginScreen.keys))
            LoginScreen.Loading -> showProgress()
            is LoginScreen.SecurPassInBand -> showSecurPassSetup(loginScreen)
            is LoginScreen.Error -> showScreenError(loginScreen)
            LoginScreen.Cancelled -> cancelAndClose()
            LoginScreen.LostPassword -> launchActivity(navigationProvider.lostPassword(this))
            is LoginScreen.Done -> {
                // The result is set before finish so that it is delivered. The redirect is null
                // for the app's own sign-in.
                setResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_REDIRECT", loginScreen.redirect))
                onLoginDone()
                finish()
            }
        }
    }

    private fun show(screen: LoginScreen, fragment: Fragment) {
        shownScreen = screen
        // The new fragment attaches its own listener, and commitNow runs the transaction before
        // this method returns.
        cancelableListener = null
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitNow()
    }

    override fun showBiometricPrompt(transactionId: String, fallback: Boolean) =
        showLoginError(UnsupportedOperationException("No biometric sign-in in this app"))

    override fun showLoginError(error: Throwable) = showError(error)

    override fun hideLoading() {
        // Clearing the screen makes the next show of the same step rebuild the fragment, and the
        // presenter re-shows the current step forced.
        shownScreen = null
        presenter.refreshScreen()
    }

    override fun showBiometricDialog(biometricPromptModel: BiometricPromptModel) {
        AlertDialog.Builder(this)
            .setTitle(biometricPromptModel.title.interpret(this))
            .setMessage(biometricPromptModel.description.interpret(this))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * This is forced, so identifier entry is rebuilt empty even if it is already on screen.
     */
    override fun showLoginForm() = showLoginScreen(LoginScreen.Identifier(null), true)

    override fun showLockedMessage(message: StringFactory, shouldDisplayUnlockButton: Boolean) {
        AlertDialog.Builder(this).setMessage(message.interpret(this)).apply {
            // The unlock button appears only when allowed. It sends the user to the presenter's
            // forgot-password flow.
            if (shouldDisplayUnlockButton) setNeutralButton(R.string.login_forgot_password) { _, _ -> presenter.onForgotPassword() }
        }.setPositiveButton(android.R.string.ok, null).show()
    }

    override fun clearState() {
        shownScreen = null
    }

    override fun cancelAndClose(error: Throwable?) {
        // The error argument is ignored. Every cancellation ends the same way.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun showSecurPassSetup(securPassConf: LoginScreen.SecurPassInBand) {
        navigationRouter.navigate(this, NavigationKey.SECURPASS_HOME)
    }

    override fun showProgress() {
        // This goes through show, so Loading becomes the shown screen and replaces the current
        // fragment.
        show(LoginScreen.Loading, LoginLoadingFragment.newInstance())
    }

    override fun showScreenError(error: LoginScreen.Error) {
        AlertDialog.Builder(this)
            .setTitle(R.string.error_popup_default_title)
            .setMessage(error.message.interpret(this))
            .setPositiveButton(R.string.error_popup_default_button, null)
            .show()
    }

    override fun attachCancelableListener(listener: CancelableListener) {
        cancelableListener = listener
    }

    override fun showCancelable(listener: CancelableListener, showBack: Boolean) {
        // Like attachCancelableListener, this also sets the up arrow. The listener stays until the
        // next fragment change.
        cancelableListener = listener
        supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
    }

    override fun onLoginFailed() = cancelAndClose()

    /**
     * The app's own sign-in goes on to the home, with the onboardings found at sign-in; a third
     * party's gets its result instead.
     */
    override fun onLoginDone() {
        // The type is read again from the intent, with the same default as onCreateComplete.
        if (!AuthenticationType.entries[intent.getIntExtra("EXTRA_AUTHENTICATION_TYPE", 0)].isThirdParty()) {
            PulsarSDK.openHome(applicationContext)
        }
    }
}
