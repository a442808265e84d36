package fr.lantabex.pulsar.funding.configuration

import fr.lantabex.pulsar.funding.domain.repository.FundingRepository
import fr.lantabex.pulsar.funding.domain.usecase.FundingUseCase
import fr.lantabex.pulsar.funding.ui.main.FundingMainViewModel
import fr.lantabex.pulsar.funding.ui.main.inprogress.FundingInProgressViewModel
import fr.lantabex.pulsar.funding.ui.main.newfunding.NewFundingViewModel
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
