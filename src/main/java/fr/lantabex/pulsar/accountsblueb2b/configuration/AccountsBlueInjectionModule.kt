/*
 * Registers the intraday feature's objects in a Koin module so that each constructor argument
 * written as get() is resolved by type from the loaded Koin graph when the object is first
 * requested. Data-layer and domain objects are declared with single, so every consumer shares one
 * instance. Presenters are declared with factory, so each request builds a new presenter that
 * still receives those shared singletons. Because resolution happens lazily at request time, the
 * order of the definitions inside the block does not matter. getAccountsBlueModule exposes the
 * same module value.
 */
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
import fr.lantabex.pulsar.accountsblueb2b.ui.synthesis.helper.B2BIntradayHelper
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.IntradayHelper
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.sdk.ui.utils.hash.HashComputer
import fr.lantabex.pulsar.sdk.utils.date.DateManager
import fr.lantabex.pulsar.sdkblue.datasource.wapi.api.IntradayWapiFacade
import java.time.LocalDateTime
import org.koin.core.module.Module
import org.koin.dsl.module

/** Intraday Module */
val accountsBlueInjectionModule = module {
    //Repositories
    single {
        // As a single, one repository is created on first request and then reused, so every
        // IntradayUseCase lookup reaches the same instance and whatever cacheManager it holds.
        AccountsBlueRepository(
                intradayFacade = get(),
                contractApiFacade = get(),
                cacheManager = get()
        )
    }

    //wrappers
    single {
        // configuration and androidUserPreferencesWrapper are not defined in this module, so they
        // must come from another loaded module or resolution fails when the wrapper is first
        // requested.
        AccountsBlueUserPreferencesWrapper(
                configuration = get(),
                androidUserPreferencesWrapper = get(),
                hashComputer = get()
        )
    }

    //UseCase
    single {
        // now is passed as a lambda rather than a value. The use case is a single, so a captured
        // LocalDateTime would stay frozen at the moment of first creation, while the lambda reads
        // the clock on every call.
        IntradayUseCase(
                repository = get(),
                userPreferences = get(),
                dateManager = get(),
                now = { LocalDateTime.now() }
        )
    }

    // Declaring this after the repository is fine, because Koin resolves get() only when an
    // instance is built, not in declaration order.
    single {
        IntradayWapiFacade(
                cacheManager = get(),
                router = get(),
                dataSource = get()
        )
    }

    // The intraday block of the accounts synthesis
    single<IntradayHelper> { B2BIntradayHelper(configuration = get(), intradayUseCase = get()) }

    // Services of the SDK and of comm that the intraday classes take and that no other loaded
    // module defines
    single { ContractApi(get(), get(), get()) }
    // Both are no-argument singletons, so every get() for these types receives the same instance.
    single { HashComputer() }
    single { DateManager() }

    //Welcome
    factory<AccountsBlueIntradayWelcomeContract.Presenter> { AccountsBlueIntradayWelcomePresenter(schedulerProvider = get()) }

    //Home
    factory<AccountsBlueIntradayContract.Presenter> {
        // factory gives each screen a fresh presenter, so presenter state is not shared between
        // screens, while useCase is still the one shared IntradayUseCase.
        AccountsBlueIntradayPresenter(
                schedulerProvider = get(),
                useCase = get(),
                tagManager = get()
        )
    }

    //Accounts Selection
    factory<AccountsBlueIntradaySettingsAccountsContract.Presenter> {
        // This presenter and the filter and settings presenters below share one constructor shape:
        // schedulerProvider plus the shared use case.
        AccountsBlueIntradaySettingsAccountsPresenter(
                schedulerProvider = get(),
                useCase = get()
        )
    }

    //Account Operations Filter
    factory<AccountsBlueIntradayOperationsFilterContract.Presenter> {
        AccountsBlueIntradayOperationsFilterPresenter(
                schedulerProvider = get(),
                useCase = get()
        )
    }

    //Account Operations
    factory<AccountsBlueIntradayOperationsContract.Presenter> {
        // tagManager is resolved from outside this module, as it is for the home presenter.
        AccountsBlueIntradayOperationsPresenter(
                schedulerProvider = get(),
                useCase = get(),
                tagManager = get()
        )
    }

    //Settings
    factory<AccountsBlueIntradaySettingsContract.Presenter> {
        AccountsBlueIntradaySettingsPresenter(
                schedulerProvider = get(),
                useCase = get()
        )
    }

    // Unlike the other settings presenters, this one takes no IntradayUseCase, so the currency
    // screen depends only on schedulerProvider.
    factory<AccountsBlueIntradaySettingsCurrencyContract.Presenter> {
        // A fresh instance is built on every request, like the other presenters.
        AccountsBlueIntradaySettingsCurrencyPresenter(schedulerProvider = get())
    }
}

/**
 * The Koin definitions of the intraday module, as the application loads them.
 */
fun getAccountsBlueModule(): Module = accountsBlueInjectionModule
