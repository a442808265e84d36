package fr.lantabex.pulsar.funding.configuration

import fr.lantabex.pulsar.accountssdk.domain.repository.helper.SynthesisRepositoryHelper
import fr.lantabex.pulsar.accountssdk.ui.synthesis.helper.FundingHelper
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.comm.bapi.services.customersubscription.CustomerSubscriptionApi
import fr.lantabex.pulsar.comm.bapi.services.fundingprofessional.FundingProfessionalApi
import fr.lantabex.pulsar.funding.domain.repository.FundingRepository
import fr.lantabex.pulsar.funding.domain.usecase.FundingUseCase
import fr.lantabex.pulsar.funding.ui.main.FundingMainViewModel
import fr.lantabex.pulsar.funding.ui.main.inprogress.FundingInProgressViewModel
import fr.lantabex.pulsar.funding.ui.main.newfunding.NewFundingViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.utils.date.DateManager
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf

val fundingInjectionModule =
    module(createdAtStart = false) {
        // One shared instance, with constructor arguments resolved from the graph.
        singleOf(::FundingUseCase)
        installRepositories()
        installViewModels()
    }

fun Module.installRepositories() {
    _repositories()
}

fun Module.installViewModels() {
    _viewModels()
}

private fun Module._repositories() {
    singleOf(::FundingRepository)
}

private fun Module._viewModels() {
    // Each screen's ViewModel instance is scoped to its owner.
    viewModelOf(::FundingMainViewModel)
    viewModelOf(::NewFundingViewModel)
    viewModelOf(::FundingInProgressViewModel)
}

/**
 * The funding Koin module as the app loads it: the module's own definitions and the services of
 * the SDK, comm and accountssdk that funding takes and no other loaded module defines. One
 * instance, so that loading it twice registers it once.
 */
private val fundingModule = module {
    includes(fundingInjectionModule)
    single { FundingProfessionalApi(get(), get(), get()) }
    single { CustomerSubscriptionApi(get(), get(), get()) }
    single { ContractApi(get(), get(), get()) }
    single { SynthesisRepositoryHelper() }
    single { FundingHelper(get()) }
    single { DateManager() }
    single { DispatcherProvider() }
}

fun getFundingModule(): Module = fundingModule
