/*
 * Builds the Koin module that provides the transfer feature's dependencies. The module lambda runs
 * each Module extension below in turn, and each one adds definitions to the same Module. Helpers,
 * API clients and repositories are mostly singletons, and use cases are all singletons. Mappers
 * and presenters are factories. ViewModels are either ViewModel-scoped or plain factories. Koin
 * resolves each get() by type only when an instance is first requested, so every constructor
 * argument must match a type defined in this module or in another loaded module.
 */
package fr.lantabex.pulsar.transfer.configuration

import android.content.Context
import fr.lantabex.pulsar.comm.bapi.services.account.AccountApi
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.comm.bapi.services.lifeinsurance.LifeInsuranceApi
import fr.lantabex.pulsar.comm.bapi.services.paylib.PaylibApi
import fr.lantabex.pulsar.comm.bapi.services.transfer.TransferApi
import fr.lantabex.pulsar.comm.bapi.services.wero.WeroApi
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.sdk.datasource.phonecontact.ContactListResolver
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.transfer.domain.model.cryptography.WeroCryptoManager
import fr.lantabex.pulsar.transfer.domain.usecase.PaylibEnrollmentInitManager
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailPresenter
import fr.lantabex.pulsar.transfer.ui.historydetail.TransferHistoryDetailPresenter
import fr.lantabex.pulsar.transfer.ui.historyedition.TransferHistoryEditionPresenter
import fr.lantabex.pulsar.transfer.ui.main.TransferMainContract
import fr.lantabex.pulsar.transfer.ui.ptopaccounteligiblelist.TransferPtoPAccountEligibleListPresenter
import fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsPresenter
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.viewModel
import fr.lantabex.pulsar.sdk.utils.AndroidResourceWrapper
import fr.lantabex.pulsar.transfer.domain.mapper.PaylibMapper
import fr.lantabex.pulsar.transfer.domain.mapper.TransferMapper
import fr.lantabex.pulsar.transfer.domain.mapper.TransferMapperV2
import fr.lantabex.pulsar.transfer.domain.mapper.TransferMapperV3
import fr.lantabex.pulsar.transfer.domain.mapper.WiseMapper
import fr.lantabex.pulsar.transfer.domain.repository.AppIdRepository
import fr.lantabex.pulsar.transfer.domain.repository.LifeInsuranceRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferAccountLimitsRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferPtoPRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferV3Repository
import fr.lantabex.pulsar.transfer.domain.repository.TransferWiseRepository
import fr.lantabex.pulsar.transfer.domain.repository.WeroRepository
import fr.lantabex.pulsar.transfer.domain.usecase.InstantPaymentUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.PayeeCreationUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.PayeeUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.PaylibEnrollmentUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferEditionUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.WeroEnrollmentUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.WiseQuoteUseCase
import fr.lantabex.pulsar.transfer.ui.accountlimitsconsulting.TransferLimitsConsultingViewModel
import fr.lantabex.pulsar.transfer.ui.accountslimits.TransferAccountsLimitsViewModel
import fr.lantabex.pulsar.transfer.ui.common.accountlist.TransferAccountListContract
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationContract
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationPresenter
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseContract
import fr.lantabex.pulsar.transfer.ui.common.accountlist.TransferAccountListPresenter
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryPresenter
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailContract
import fr.lantabex.pulsar.transfer.ui.history.TransferHistoryContract
import fr.lantabex.pulsar.transfer.ui.history.list.TransferHistoryListContract
import fr.lantabex.pulsar.transfer.ui.history.standinglist.TransferHistoryStandingListContract
import fr.lantabex.pulsar.transfer.ui.historydetail.TransferHistoryDetailContract
import fr.lantabex.pulsar.transfer.ui.historyedition.TransferHistoryEditionContract
import fr.lantabex.pulsar.transfer.ui.instantpayment.TransferInstantPaymentContract
import fr.lantabex.pulsar.transfer.ui.instantpaymentconfiguration.TransferInstantPaymentConfigurationContract
import fr.lantabex.pulsar.transfer.ui.lifeInsurance.TransferLifeInsuranceViewModel
import fr.lantabex.pulsar.transfer.ui.main.TransferMainPresenter
import fr.lantabex.pulsar.transfer.ui.newpayee.TransferNewPayeePresenter
import fr.lantabex.pulsar.transfer.ui.onboarding.OnBoardingContract
import fr.lantabex.pulsar.transfer.ui.payee.PayeeListPresenter
import fr.lantabex.pulsar.transfer.ui.payeedetail.PayeeDetailContract
import fr.lantabex.pulsar.transfer.ui.payeenewocr.TransferPayeeNewOCRContract
import fr.lantabex.pulsar.transfer.ui.payeeupdate.TransferPayeeUpdatePresenter
import fr.lantabex.pulsar.transfer.ui.ptopaccounteligiblelist.TransferPtoPAccountEligibleListContract
import fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsContract
import fr.lantabex.pulsar.transfer.ui.ptopcondition.TransferPtoPConditionContract
import fr.lantabex.pulsar.transfer.ui.ptopconditiondetail.TransferPtoPConditionDetailContract
import fr.lantabex.pulsar.transfer.ui.ptopconfiguration.PtoPConfigurationContract
import fr.lantabex.pulsar.transfer.ui.ptopnewpayee.TransferPtoPNewPayeeContract
import fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist.TransferPtoPPayeeContactListPresenter
import fr.lantabex.pulsar.transfer.ui.ptoptransfercreation.TransferPtoPCreationPresenter
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryContract
import fr.lantabex.pulsar.transfer.ui.utils.ContactUtilWrapper
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.accountconfirmation.WeroAccountConfirmationViewModel
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.accountselection.WeroAccountSelectionViewModel
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.activation.WeroActivationViewModel
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.contactconfirmation.WeroContactConfirmationViewModel
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.eula.WeroEulaViewModel
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.information.WeroInformationViewModel
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.accountdebitlist.WeroAccountDebitListViewModel
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contacts.WeroContactsViewModel
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactsfilter.WeroContactsFilterViewModel
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.newcontacts.WeroNewContactsViewModel
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.transfercreation.WeroTransferCreationPresenter
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountadded.WeroAccountAddedConfirmationViewModel
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountdetail.WeroAccountDetailViewModel
import fr.lantabex.pulsar.transfer.ui.wero.settings.accountlist.WeroConfigurationViewModel
import fr.lantabex.pulsar.transfer.ui.wero.settings.recepetiondetail.WeroReceptionDetailViewModel
import fr.lantabex.pulsar.transfer.ui.wero.settings.receptionactivation.WeroReceptionActivationViewModel
import fr.lantabex.pulsar.transfer.ui.wise.currencylist.WiseCurrencyListContract
import fr.lantabex.pulsar.transfer.ui.wise.faq.WiseFaqContract
import fr.lantabex.pulsar.transfer.ui.wise.onboarding.WiseOnBoardingFragmentContract
import fr.lantabex.pulsar.transfer.ui.wise.quote.WiseQuoteContract
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The top-level property's default JVM getter would be getTransferInjectionModule(), the same
 * signature as the function at the end of the file. Renaming the getter avoids that platform
 * declaration clash, so Java callers reach the property through transferInjectionModule().
 */
@get:JvmName("transferInjectionModule")
val transferInjectionModule = module {
    // The definitions are only recorded here and nothing is built yet. Reordering these calls does
    // not change which dependencies a constructor can reach, because lookups happen lazily at
    // request time.
    helpersInjection()
    mappersInjection()
    repositoriesInjection()
    useCasesInjection()
    viewModelsInjection()
    presentersInjection()
}

/**
 * Declared as extensions on Module, so this function and the ones below only add definitions to
 * the module they are called on.
 */
fun Module.helpersInjection() {
    // single creates one instance on its first request and returns that same instance to every
    // later caller in this Koin container.
    single<AndroidResourceWrapper> { AndroidResourceWrapper() }
    single<ContactUtilWrapper> { ContactUtilWrapper() }
    single { WeroCryptoManager() }
    single { EditTextUtils() }
    single { DispatcherProvider() }
    // As a factory, each request builds a new resolver from the current Context's contentResolver.
    // This needs a Context definition in the container, such as the one the Android setup
    // registers; without it the lookup fails at request time.
    factory { ContactListResolver(get<Context>().contentResolver) }
    // The bank services this module calls
    single { TransferApi(get(), get(), get()) }
    single { PaylibApi(get(), get(), get()) }
    single { AccountApi(get(), get(), get()) }
    single { LifeInsuranceApi(get(), get(), get()) }
    single { ContractApi(get(), get(), get()) }
    single { WeroApi(get(), get(), get()) }
    // Registered as a singleton, so every consumer shares one SecurPassRepository built from a
    // single resolved dependency.
    single { SecurPassRepository(get()) }
}

/**
 * factory builds a new mapper on every injection, so no two consumers share a mapper instance.
 */
fun Module.mappersInjection() {
    factory<TransferMapper> { TransferMapper() }
    factory<TransferMapperV2> { TransferMapperV2() }
    factory<PaylibMapper> { PaylibMapper() }
    factory<TransferMapperV3> { TransferMapperV3() }
    factory<WiseMapper> { WiseMapper() }
}

/**
 * All repositories are singletons, so any state a repository holds is shared by every presenter,
 * use case and ViewModel that injects it.
 */
fun Module.repositoriesInjection() {
    single<TransferRepository> { TransferRepository(get(), get()) }
    single<TransferPtoPRepository> { TransferPtoPRepository(get(), get(), get()) }
    single<TransferWiseRepository> { TransferWiseRepository() }
    single<TransferV3Repository> { TransferV3Repository(get(), get()) }
    single<LifeInsuranceRepository> { LifeInsuranceRepository(get(), get()) }
    single<TransferAccountLimitsRepository> { TransferAccountLimitsRepository(get()) }
    single<WeroRepository> { WeroRepository(get()) }
    single<AppIdRepository> { AppIdRepository(get()) }
}

fun Module.presentersInjection() {
    transferCreationPresentersInjection()
    transferHistoryPresentersInjection()
    transferPayeePresentersInjection()
    factory<OnBoardingContract.Presenter> { OnBoardingContract.Presenter() }
    factory<TransferInstantPaymentContract.Presenter> { TransferInstantPaymentContract.Presenter() }
    factory<TransferInstantPaymentConfigurationContract.Presenter> { TransferInstantPaymentConfigurationContract.Presenter() }
    // Koin keys definitions by class only, so the generic argument is erased. Any request for
    // TransferCreationBaseContract.Presenter, whatever its view type, receives a
    // WeroTransferCreationPresenter.
    factory<TransferCreationBaseContract.Presenter<TransferCreationBaseContract.View>> { WeroTransferCreationPresenter(get(), get(), get()) }
    paylibPresentersInjection()
    transferWisePresentersInjection()
}

fun Module.transferCreationPresentersInjection() {
    // factoryOf resolves each constructor parameter with get(). The bind adds
    // TransferMainContract.Presenter as a second type for the same factory, so requests by the
    // concrete class or by the contract both create a new TransferMainPresenter.
    factoryOf(::TransferMainPresenter) { bind<TransferMainContract.Presenter>() }
    // Unlike the presenters around it, this is a singleton, so every presenter that injects the
    // manager shares one instance.
    single { PaylibEnrollmentInitManager(get()) }
    // Consumers must ask for the contract type, because this definition is registered only under
    // TransferCreationContract.Presenter and not under the concrete class.
    factory<TransferCreationContract.Presenter> { TransferCreationPresenter(get(), get()) }
    factory<TransferCreationDetailContract.Presenter> { TransferCreationDetailPresenter(get(), get(), get(), get()) }
    factory<TransferSummaryContract.Presenter> { TransferSummaryPresenter(get(), get(), get(), get(), get()) }
    factory<TransferAccountListContract.Presenter> { TransferAccountListPresenter(get(), get()) }
}

fun Module.transferHistoryPresentersInjection() {
    // Presenters are factories, so each screen gets its own presenter and no presenter state
    // carries over between screens.
    factory<TransferHistoryContract.Presenter> { TransferHistoryContract.Presenter() }
    factory<TransferHistoryListContract.Presenter> { TransferHistoryListContract.Presenter() }
    factory<TransferHistoryStandingListContract.Presenter> { TransferHistoryStandingListContract.Presenter() }
    factory<TransferHistoryDetailContract.Presenter> { TransferHistoryDetailPresenter(get(), get()) }
    factory<TransferHistoryEditionContract.Presenter> { TransferHistoryEditionPresenter(get(), get()) }
}

fun Module.transferPayeePresentersInjection() {
    // These presenters are registered under their concrete classes, so a request by an interface
    // type would not find them.
    factory<PayeeListPresenter> { PayeeListPresenter() }
    factory<PayeeDetailContract.Presenter> { PayeeDetailContract.Presenter() }
    factory<TransferNewPayeePresenter> { TransferNewPayeePresenter() }
    factory<TransferPayeeNewOCRContract.Presenter> { TransferPayeeNewOCRContract.Presenter() }
    factory<TransferPayeeUpdatePresenter> { TransferPayeeUpdatePresenter() }
}

fun Module.paylibPresentersInjection() {
    factory<PtoPConfigurationContract.Presenter> { PtoPConfigurationContract.Presenter() }

    // Registered under the concrete class; each request creates a new
    // TransferPtoPCreationPresenter with no injected dependencies.
    factory<TransferPtoPCreationPresenter> {
        TransferPtoPCreationPresenter()
    }
    factory<TransferPtoPNewPayeeContract.Presenter> { TransferPtoPNewPayeeContract.Presenter() }
    factory<TransferPtoPPayeeContactListPresenter> { TransferPtoPPayeeContactListPresenter() }
    factory<TransferPtoPConditionContract.Presenter> { TransferPtoPConditionContract.Presenter() }
    factory<TransferPtoPConditionDetailContract.Presenter> { TransferPtoPConditionDetailContract.Presenter() }
    // Both PtoP account presenters take two container-resolved dependencies and are looked up
    // through their contract's Presenter type.
    factory<TransferPtoPAccountSettingsContract.Presenter> { TransferPtoPAccountSettingsPresenter(get(), get()) }
    factory<TransferPtoPAccountEligibleListContract.Presenter> { TransferPtoPAccountEligibleListPresenter(get(), get()) }
}

fun Module.transferWisePresentersInjection() {
    // Every Wise presenter is built through its contract's Presenter constructor with no
    // arguments, one new instance per request.
    factory<WiseQuoteContract.Presenter> { WiseQuoteContract.Presenter() }
    factory<WiseCurrencyListContract.Presenter> { WiseCurrencyListContract.Presenter() }
    factory<WiseFaqContract.Presenter> { WiseFaqContract.Presenter() }
    factory<WiseOnBoardingFragmentContract.Presenter> { WiseOnBoardingFragmentContract.Presenter() }
}

fun Module.useCasesInjection() {
    // Use cases are singletons. TransferCreationUseCase resolves its two constructor dependencies
    // once, on first request, and reuses them afterwards.
    single<TransferCreationUseCase> { TransferCreationUseCase(get(), get()) }
    single<TransferEditionUseCase> { TransferEditionUseCase(get()) }
    single<PaylibEnrollmentUseCase> { PaylibEnrollmentUseCase(get()) }
    single<InstantPaymentUseCase> { InstantPaymentUseCase() }
    single<PayeeUseCase> { PayeeUseCase() }
    // bind registers this same singleton under TransferPayeeCreationBaseUseCase too. Asking for
    // either type returns one shared instance. Binding another definition to that base type would
    // make the lookup by that type depend on which definition wins.
    // Bound to TransferPayeeCreationBaseUseCase once that base (helper transferb2b) is merged.
    single<PayeeCreationUseCase> { PayeeCreationUseCase() }
    // Only WiseQuoteUseCase resolves to this singleton; it takes no constructor dependencies.
    single<WiseQuoteUseCase> { WiseQuoteUseCase() }
    // Built once with a single resolved dependency and then shared by every consumer of
    // WeroEnrollmentUseCase.
    single<WeroEnrollmentUseCase> { WeroEnrollmentUseCase(get()) }
}

fun Module.viewModelsInjection() {
    // These ViewModels are plain factories and are not stored in a ViewModelStore, so each request
    // builds a new instance that does not survive a configuration change.
    factory<TransferLifeInsuranceViewModel> { TransferLifeInsuranceViewModel() }
    factory<TransferAccountsLimitsViewModel> { TransferAccountsLimitsViewModel() }
    factory<TransferLimitsConsultingViewModel> { TransferLimitsConsultingViewModel() }

    // The type is inferred from the lambda's return value, so this definition is keyed by
    // WeroContactConfirmationViewModel.
    factory { WeroContactConfirmationViewModel() }

    // viewModelOf builds through the constructor reference, resolves every parameter with get(),
    // and keeps the instance in its owner's ViewModelStore so it survives configuration changes.
    viewModelOf(::WeroConfigurationViewModel)

    viewModelOf(::WeroContactsViewModel)

    viewModelOf(::WeroNewContactsViewModel)

    // The phone's contacts to search come as the definition's parameter.
    viewModel { contacts -> WeroContactsFilterViewModel(get(), contacts.get(), get(), get(), get(), get()) }

    // A factory, not a viewModel definition, so the account selection state is rebuilt on every
    // request.
    factory { WeroAccountSelectionViewModel() }

    factory { WeroInformationViewModel() }

    // Scoped to its ViewModelStore owner, so repeated lookups from the same owner return the same
    // confirmation ViewModel.
    viewModelOf(::WeroAccountConfirmationViewModel)

    // The activation and EULA ViewModels are factories, so each request yields a fresh instance
    // with no injected dependencies.
    factory { WeroActivationViewModel() }

    factory { WeroEulaViewModel() }

    // The account detail, reception activation, account-added and reception detail ViewModels all
    // follow the viewModelOf pattern, with constructor parameters resolved from the container.
    viewModelOf(::WeroAccountDetailViewModel)

    viewModelOf(::WeroReceptionActivationViewModel)

    viewModelOf(::WeroAccountAddedConfirmationViewModel)

    viewModelOf(::WeroReceptionDetailViewModel)

    // Like the other factory-registered Wero ViewModels, a new debit list ViewModel is created on
    // every request.
    factory { WeroAccountDebitListViewModel() }
}

/**
 * The Koin definitions of the transfer module, as the application loads them.
 */
fun getTransferInjectionModule(): Module = transferInjectionModule
