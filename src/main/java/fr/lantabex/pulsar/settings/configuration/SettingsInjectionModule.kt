package fr.lantabex.pulsar.settings.configuration

import fr.lantabex.pulsar.accounts.domain.usecase.AdvancedBankingUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.UserFunctionalPreferencesUseCase
import fr.lantabex.pulsar.login.domain.biometric.BiometricAuthenticationManager
import fr.lantabex.pulsar.login.domain.onboarding.steps.BiometryOnBoarding
import fr.lantabex.pulsar.sdk.utils.discreetmode.DiscreetModeUseCase
import fr.lantabex.pulsar.settings.ui.main.MenuBuilder
import fr.lantabex.pulsar.settings.ui.main.SettingsContract
import fr.lantabex.pulsar.settings.ui.main.SettingsPresenter
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * The settings menu: the preferences it reads and changes (single) and its presenter (factory).
 * The sign-in's services, the accounts synthesis, SecurPass and Wero come from their own modules.
 */
private val settingsModule = module {
    singleOf(::DiscreetModeUseCase)
    singleOf(::AdvancedBankingUseCase)
    singleOf(::UserFunctionalPreferencesUseCase)
    singleOf(::BiometricAuthenticationManager)
    singleOf(::BiometryOnBoarding)
    factory { MenuBuilder(get(), get(), get(), get(), get()) }
    factory<SettingsContract.Presenter> {
        SettingsPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}

fun getSettingsModule(): Module = settingsModule
