package fr.lantabex.pulsar.accountsblueb2b.configuration

import fr.lantabex.pulsar.accountsblueb2b.domain.repository.AccountsBlueRepository
import fr.lantabex.pulsar.accountsblueb2b.domain.repository.AccountsBlueUserPreferencesWrapper
import fr.lantabex.pulsar.accountsblueb2b.domain.usecase.IntradayUseCase
import fr.lantabex.pulsar.accountsblueb2b.ui.home.AccountsBlueIntradayContract
import fr.lantabex.pulsar.accountsblueb2b.ui.home.AccountsBlueIntradayPresenter
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.AccountsBlueIntradayOperationsContract
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.AccountsBlueIntradayOperationsPresenter
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.AccountsBlueIntradayOperationsFilterContract
import fr.lantabex.pulsar.accountsblueb2b.ui.operations.filter.AccountsBlueIntradayOperationsFilterPresenter
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.AccountsBlueIntradaySettingsContract
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.AccountsBlueIntradaySettingsPresenter
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.accounts.AccountsBlueIntradaySettingsAccountsContract
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.accounts.AccountsBlueIntradaySettingsAccountsPresenter
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.currency.AccountsBlueIntradaySettingsCurrencyContract
import fr.lantabex.pulsar.accountsblueb2b.ui.settings.currency.AccountsBlueIntradaySettingsCurrencyPresenter
import fr.lantabex.pulsar.accountsblueb2b.ui.welcome.AccountsBlueIntradayWelcomeContract
import fr.lantabex.pulsar.accountsblueb2b.ui.welcome.AccountsBlueIntradayWelcomePresenter
import fr.lantabex.pulsar.sdkblue.datasource.wapi.api.IntradayWapiFacade
import java.time.LocalDateTime
import org.koin.dsl.module

/** Intraday Module */
val accountsBlueInjectionModule = module {
    //Repositories
    single {
        // Singleton, so every presenter reaches the same repository instance through the shared
        // IntradayUseCase.
        AccountsBlueRepository(
                intradayWapiFacade = get(),
                contractApi = get(),
                cacheManager = get()
        )
    }

    //wrappers
    single {
        AccountsBlueUserPreferencesWrapper(
                pulsarConfiguration = get(),
                wrapperImpl = get(),
                hashComputer = get()
        )
    }

    //UseCase
    single {
        // The clock is passed as a lambda so each call reads the current time, instead of one time
        // frozen when this singleton is built.
        IntradayUseCase(
                intradayRepository = get(),
                intradayUserPreferencesWrapper = get(),
                dateManager = get(),
                localDateTime = { LocalDateTime.now() }
        )
    }

    // Declared after the repository that needs it; Koin resolves get() when an instance is first
    // requested, so the order of definitions here does not matter.
    single {
        IntradayWapiFacade(
                cacheManager = get(),
                routeResolver = get(),
                api = get()
        )
    }

    //Welcome
    factory<AccountsBlueIntradayWelcomeContract.Presenter> { AccountsBlueIntradayWelcomePresenter(provider = get()) }

    //Home
    factory<AccountsBlueIntradayContract.Presenter> {
        // Presenters are factories, so each injection gets a fresh instance and no screen state is
        // shared between views.
        AccountsBlueIntradayPresenter(
                provider = get(),
                intradayUseCase = get(),
                tagManager = get()
        )
    }

    //Accounts Selection
    factory<AccountsBlueIntradaySettingsAccountsContract.Presenter> {
        AccountsBlueIntradaySettingsAccountsPresenter(
                provider = get(),
                intradayUseCase = get()
        )
    }

    //Account Operations Filter
    factory<AccountsBlueIntradayOperationsFilterContract.Presenter> {
        AccountsBlueIntradayOperationsFilterPresenter(
                provider = get(),
                intradayUseCase = get()
        )
    }

    //Account Operations
    factory<AccountsBlueIntradayOperationsContract.Presenter> {
        AccountsBlueIntradayOperationsPresenter(
                provider = get(),
                intradayUseCase = get(),
                tagManager = get()
        )
    }

    //Settings
    factory<AccountsBlueIntradaySettingsContract.Presenter> {
        AccountsBlueIntradaySettingsPresenter(
                provider = get(),
                intradayUseCase = get()
        )
    }

    // Unlike the other settings presenters, this one takes no IntradayUseCase, so the currency
    // screen depends only on provider.
    factory<AccountsBlueIntradaySettingsCurrencyContract.Presenter> {
        AccountsBlueIntradaySettingsCurrencyPresenter(provider = get())
    }
}
