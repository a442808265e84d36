/*
 * Declares the sign-in's Koin definitions, returned by getLoginModule. Services, callbacks,
 * onboardings and LoginUseCase are singles: each is created on first request and shared
 * afterwards. Presenters are factories, so every injection builds a new one. Each get() resolves a
 * dependency by type, so types not defined here must come from another module loaded with this
 * one.
 */
package fr.lantabex.pulsar.login.configuration

import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.login.domain.callback.NotificationAuthenticationCallback
import fr.lantabex.pulsar.login.domain.callback.OfflineAccessAuthenticationCallback
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.domain.login.MaintenanceNoticeManager
import fr.lantabex.pulsar.login.domain.onboarding.steps.IncentiveOptInOnBoarding
import fr.lantabex.pulsar.login.domain.onboarding.steps.InterstitialOnBoarding
import fr.lantabex.pulsar.login.domain.onboarding.steps.NewsOnBoarding
import fr.lantabex.pulsar.login.domain.onboarding.steps.SecurPassOnBoarding
import fr.lantabex.pulsar.login.ui.login.LoginContract
import fr.lantabex.pulsar.login.ui.login.LoginPresenter
import fr.lantabex.pulsar.login.ui.login.identifier.LoginIdentifierContract
import fr.lantabex.pulsar.login.ui.login.identifier.LoginIdentifierPresenter
import fr.lantabex.pulsar.login.ui.login.password.InputPasswordPresenter
import fr.lantabex.pulsar.login.ui.login.password.LoginPasswordContract
import fr.lantabex.pulsar.login.ui.login.password.NewPasswordPresenter
import fr.lantabex.pulsar.login.ui.login.userselection.ChooseIdentifierContract
import fr.lantabex.pulsar.login.ui.login.userselection.ChooseIdentifierPresenter
import fr.lantabex.pulsar.login.ui.onboarding.DpwForProtectedUsersUseCase
import fr.lantabex.pulsar.login.ui.onboarding.DpwForProtectedUsersWebviewContract
import fr.lantabex.pulsar.login.ui.onboarding.DpwForProtectedUsersWebviewPresenter
import fr.lantabex.pulsar.login.ui.tpp.aisp.LoginAispContract
import fr.lantabex.pulsar.login.ui.tpp.aisp.LoginAispPresenter
import fr.lantabex.pulsar.sdk.authentication.datasource.AuthenticationRegister
import fr.lantabex.pulsar.sdk.authentication.datasource.LoginUserManager
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.authentication.pisp.App2AppServiceCaller
import fr.lantabex.pulsar.sdk.configuration.inputPasswordPresenterQualifier
import fr.lantabex.pulsar.sdk.configuration.newPasswordPresenterQualifier
import fr.lantabex.pulsar.sdk.domain.repository.user.UserBapiRepository
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LoginNavigationProvider
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LogoutManager
import fr.lantabex.pulsar.stubs.signin.SignInService
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The sign-in's services (single, shared by its screens), its after-sign-in callbacks, maintenance
 * notice and onboardings (single), and its screens' presenters (factories).
 */
private val loginModule = module {
    // SignInService is shared, so every screen talks to the same sign-in transaction.
    single { SignInService(get(), get()) }
    single { SessionManager(get()) }
    single { LoginUserManager(get()) }
    single { AuthenticationRegister(get()) }
    single { UserBapiRepository(get(), get()) }
    single { LogoutManager(get(), get(), get(), get()) }
    // This caller gets its own ObjectMapper instead of one from the graph.
    single { App2AppServiceCaller(get(), ObjectMapper()) }
    // Bound to the interface, so consumers inject LoginNavigationProvider. The implementation
    // opens the lost-credential URLs read from the login parameters.
    single<LoginNavigationProvider> { LoginWebNavigationProvider(get()) }
    // Must stay single: LoginUseCase holds the current sign-in's steps, identification and errors,
    // so all login screens have to share one instance to follow the same sign-in.
    single { LoginUseCase(get(), get(), get(), get(), get()) }
    single { DpwForProtectedUsersUseCase(get(), get()) }
    single { NotificationAuthenticationCallback(get()) }
    single { OfflineAccessAuthenticationCallback(get(), get()) }
    // Has no dependencies.
    single { MaintenanceNoticeManager() }
    single { SecurPassOnBoarding(get(), get(), get()) }
    single { InterstitialOnBoarding(get()) }
    single { IncentiveOptInOnBoarding(get(), get()) }
    single { NewsOnBoarding(get(), get(), get(), get()) }

    // A factory gives each screen its own presenter, while the state they share stays in the
    // single LoginUseCase.
    factory<LoginContract.Presenter> { LoginPresenter(get(), get()) }
    // The injection must pass one parameter, the possibly null third-party name, which goes to the
    // presenter beside the resolved dependencies.
    factory<LoginIdentifierContract.Presenter> { (tppName: String?) ->
        LoginIdentifierPresenter(get(), get(), get(), get(), get(), tppName)
    }
    // Two presenters share this interface. The qualifier chosen at injection picks the keypad for
    // the current password here, or the one for a new password on the next line.
    factory<LoginPasswordContract.Presenter>(inputPasswordPresenterQualifier()) { InputPasswordPresenter(get(), get(), get(), get()) }
    factory<LoginPasswordContract.Presenter>(newPasswordPresenterQualifier()) { NewPasswordPresenter(get(), get(), get()) }
    // Like the identifier presenter, this takes the third-party name as an injection parameter.
    factory<ChooseIdentifierContract.Presenter> { (tppName: String?) -> ChooseIdentifierPresenter(get(), get(), get(), get(), tppName) }
    factory<LoginAispContract.Presenter> { LoginAispPresenter(get(), get(), get(), get(), get()) }
    factory<DpwForProtectedUsersWebviewContract.Presenter> { DpwForProtectedUsersWebviewPresenter(get()) }
}

/**
 * Returns the same module instance on every call.
 */
fun getLoginModule(): Module = loginModule
