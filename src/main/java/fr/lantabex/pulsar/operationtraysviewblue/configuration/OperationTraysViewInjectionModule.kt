/*
 * Declares the Koin module for the order trays: one repository, a presenter for each screen, the
 * use cases, and the data and service objects they depend on. Presenters are factories, so each
 * lookup builds a new one. Everything else is a single, shared across lookups for the life of the
 * Koin application. Definitions reach each other only through get(), so their order in this block
 * does not matter, because Koin resolves them when first requested. Anything requested by get()
 * and not declared here, such as the scheduler provider, tag manager or Context, must come from
 * another module loaded alongside this one.
 */
package fr.lantabex.pulsar.operationtraysviewblue.configuration

import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.comm.bapi.services.operationtraysview.OperationTraysViewApi
import fr.lantabex.pulsar.operationtraysviewblue.datasource.mapper.OperationTraysViewDataMapper
import fr.lantabex.pulsar.operationtraysviewblue.datasource.repository.OperationTraysViewUserPreferencesWrapper
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.GetAccountUseCase
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.OperationsSynthesisUseCase
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RelaunchOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RemoveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.RetrieveOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.domain.usecase.ValidateOperationsUseCase
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailerrors.OperationTraysViewDetailErrorsContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyaccountsfilter.OperationTraysViewHistoryAccountsFilterContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.historystatusfilter.OperationTraysViewHistoryStatusFilterContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.historytypesfilter.OperationTraysViewHistoryTypesFilterContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.operations.OperationTraysViewOperationsContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.transferfiles.OperationTraysViewTransferFilesContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.welcome.OperationTraysViewWelcomeContract
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.sdk.utils.stringfactory.StringFactoryInclusionChecker
import fr.lantabex.pulsar.sdkblue.domain.repository.AccountsRepository
import fr.lantabex.pulsar.operationtraysviewblue.datasource.repository.OperationTraysViewRepository
import fr.lantabex.pulsar.operationtraysviewblue.ui.confirmation.OperationTraysViewConfirmationContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.detail.OperationTraysViewDetailContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailinformations.OperationTraysViewDetailInformationContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.detailvalidators.OperationTraysViewDetailValidatorsContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.historyfilters.OperationTraysViewHistoryFilterContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.home.OperationTraysViewHomeContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.operationlist.OperationTraysViewOperationListContract
import fr.lantabex.pulsar.operationtraysviewblue.ui.summary.OperationTraysViewSummaryContract
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Loaded once into the Koin application. Its definitions are only evaluated when a screen or
 * another definition resolves them.
 */
public val operationTraysViewInjectionModule: Module = module {
    // Kept as a single, so one instance serves every lookup; it is built from the API client and
    // mapper declared further down.
    single<OperationTraysViewRepository>(definition = OperationTraysViewRepositoryDefinition)
    // The null argument is the qualifier. Each presenter type is bound without a name, so a plain
    // get or inject by type finds it.
    factory<OperationTraysViewHomeContract.Presenter>(null, OperationTraysViewHomePresenterDefinition)
    // Factories build a new presenter on every lookup, which lets each screen pass its own
    // parametersOf values; a single would keep the presenter built from the first parameters.
    factory<OperationTraysViewOperationListContract.Presenter>(null, OperationTraysViewOperationListPresenterDefinition)
    factory<OperationTraysViewDetailContract.Presenter>(null, OperationTraysViewDetailPresenterDefinition)
    factory<OperationTraysViewDetailValidatorsContract.Presenter>(null, OperationTraysViewDetailValidatorsPresenterDefinition)
    factory<OperationTraysViewDetailInformationContract.Presenter>(null, OperationTraysViewDetailInformationPresenterDefinition)
    factory<OperationTraysViewSummaryContract.Presenter>(null, OperationTraysViewSummaryPresenterDefinition)
    factory<OperationTraysViewConfirmationContract.Presenter>(null, OperationTraysViewConfirmationPresenterDefinition)
    factory<OperationTraysViewHistoryFilterContract.Presenter>(null, OperationTraysViewHistoryFilterPresenterDefinition)
    // The definitions from here on are passed the same way, as the definition argument of a
    // factory bound to the screen's Presenter type.
    factory<OperationTraysViewWelcomeContract.Presenter>(null, OperationTraysViewWelcomePresenterFactory)
    factory<OperationTraysViewOperationsContract.Presenter>(null, OperationTraysViewOperationsPresenterFactory)
    factory<OperationTraysViewDetailErrorsContract.Presenter>(null, OperationTraysViewDetailErrorsPresenterFactory)
    factory<OperationTraysViewHistoryAccountsFilterContract.Presenter>(null, OperationTraysViewHistoryAccountsFilterPresenterFactory)
    factory<OperationTraysViewHistoryTypesFilterContract.Presenter>(null, OperationTraysViewHistoryTypesFilterPresenterFactory)
    factory<OperationTraysViewHistoryStatusFilterContract.Presenter>(null, OperationTraysViewHistoryStatusFilterPresenterFactory)
    factory<OperationTraysViewTransferFilesContract.Presenter>(null, OperationTraysViewTransferFilesPresenterFactory)
    // Use cases. RetrieveOperationsUseCase is one instance for every screen: it holds the history
    // filters and the orders selected in the lists, which the other screens read.
    single { RetrieveOperationsUseCase(get(), get(), get()) }
    // These are kept as singles like the retrieve use case, so each screen that injects one of
    // them gets the same instance.
    single<OperationsSynthesisUseCase>(definition = OperationsSynthesisUseCaseFactory)
    single<RemoveOperationsUseCase>(definition = RemoveOperationsUseCaseFactory)
    // In the constructor-call form, Koin infers each get() from the constructor's parameter types.
    single { ValidateOperationsUseCase(get()) }
    single { RelaunchOperationsUseCase(get()) }
    single<GetAccountUseCase>(definition = GetAccountUseCaseFactory)
    // The preferences wrapper is a single too, so every reader sees the same object.
    single<OperationTraysViewUserPreferencesWrapper>(definition = OperationTraysViewUserPreferencesWrapperFactory)
    // Data sources and the services of the SDK, comm and sdkblue that no other loaded module defines
    single { OperationTraysViewDataMapper() }
    // The API client takes three dependencies from the container. The repository definition
    // resolves it and the mapper by type.
    single { OperationTraysViewApi(get(), get(), get()) }
    single { ObjectMapperWrapper() }
    single { StringFactoryInclusionChecker(get()) }
    // Each get() here is resolved by type at first use, so a dependency that cannot be found only
    // shows when one of these singles is first requested.
    single { AccountsRepository(get(), get()) }
    single { ContractApi(get(), get(), get()) }
}

/**
 * The Koin definitions of the order trays, as the app loads them. Named apart on the JVM from the
 * property's own getter.
 */
@JvmName("operationTraysViewInjectionModuleOf")
fun getOperationTraysViewInjectionModule(): Module = operationTraysViewInjectionModule
