/*
 * Registers the B2B transfer presenters, use cases and main view model in one Koin module. The
 * three `Module` extension functions each add definitions to the module built below, and the
 * getter returns that same instance. Presenters are factories, so each request builds a new one.
 * The use cases are singletons, and the creation use case can also be looked up by its shared base
 * type.
 */
package fr.lantabex.pulsar.transferb2b.configuration

import fr.lantabex.pulsar.transfer.domain.usecase.common.TransferPayeeCreationBaseUseCase
import fr.lantabex.pulsar.transferb2b.domain.usecase.TransferB2BPayeeCreationUseCase
import fr.lantabex.pulsar.transferb2b.domain.usecase.TransferB2BPayeeUseCase
import fr.lantabex.pulsar.transferb2b.ui.main.TransferB2BMainViewModel
import fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.TransferB2BPayeeCountrySelectionContract
import fr.lantabex.pulsar.transferb2b.ui.payee.countryselection.TransferB2BPayeeCountrySelectionPresenter
import fr.lantabex.pulsar.transferb2b.ui.payee.detail.TransferB2BPayeeDetailContract
import fr.lantabex.pulsar.transferb2b.ui.payee.detail.TransferB2BPayeeDetailPresenter
import fr.lantabex.pulsar.transferb2b.ui.payee.new_.TransferB2BNewPayeePresenter
import fr.lantabex.pulsar.transferb2b.ui.payee.payeelist.TransferB2BPayeeListPresenter
import fr.lantabex.pulsar.transferb2b.ui.payee.update.TransferB2BPayeeUpdatePresenter
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Built once, when the file is first loaded, so every caller of the getter shares this module.
 */
private val transferB2BInjectionModule = module {
    presentersInjection()
    useCasesInjection()
    viewModelsInjection()
}

/**
 * The B2B transfer definitions, as the application loads them.
 */
fun getTransferB2BInjectionModule() = transferB2BInjectionModule

fun Module.presentersInjection() {
    // Each `get()` is resolved by the constructor's parameter type. The two trailing literals are
    // fixed constructor arguments, not graph lookups.
    factory {
        TransferB2BPayeeListPresenter(
            get(),
            get(),
            get(),
            get(),
            get(),
            50,
            500L
        )
    }
    factory {
        TransferB2BPayeeUpdatePresenter(
            get(),
            get(),
            get(),
            get()
        )
    }
    // Bound only to the contract interface, so callers must ask for
    // `TransferB2BPayeeDetailContract.Presenter`, not the concrete class.
    factory<TransferB2BPayeeDetailContract.Presenter> {
        TransferB2BPayeeDetailPresenter(
            get(),
            get(),
            get(),
            get()
        )
    }
    // The caller must pass the first parameter, for example with `parametersOf(id)`. A null value
    // is allowed.
    factory<TransferB2BPayeeCountrySelectionContract.Presenter> { (firstItemId: String?) ->
        TransferB2BPayeeCountrySelectionPresenter(
            get(),
            firstItemId
        )
    }
    factory {
        TransferB2BNewPayeePresenter(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}

fun Module.useCasesInjection() {
    // `single` keeps one shared instance for the whole Koin context.
    single { TransferB2BPayeeUseCase(get()) }
    // `bind` makes this same single instance resolvable as `TransferPayeeCreationBaseUseCase` too.
    single {
        TransferB2BPayeeCreationUseCase(
            get(),
            get()
        )
    } bind TransferPayeeCreationBaseUseCase::class
}

fun Module.viewModelsInjection() {
    // `viewModelOf` resolves every constructor parameter of the referenced constructor from the
    // graph.
    viewModelOf(::TransferB2BMainViewModel)
}
