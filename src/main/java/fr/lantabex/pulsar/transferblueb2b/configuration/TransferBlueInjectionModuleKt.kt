/*
 * Registers the transfer screens' Koin definitions: presenters as factories, and the
 * instant-payment use case and main menu builder as singletons. The three extension functions each
 * add definitions to one shared module. Koin fills each constructor's parameters from the
 * container when the definition is resolved.
 */
package fr.lantabex.pulsar.transferblueb2b.configuration

import fr.lantabex.pulsar.transferb2b.domain.helper.TransferB2BMainMenuBuilder
import fr.lantabex.pulsar.transferblueb2b.domain.helper.TransferBlueMainMenuBuilder
import fr.lantabex.pulsar.transferblueb2b.domain.usecase.TransferBlueInstantPaymentUseCase
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.TransferBlueInstantPaymentContract
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.TransferBlueInstantPaymentPresenter
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.accountcreditlist.TransferBlueAccountCreditListPresenter
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.accountdebitlist.TransferBlueAccountDebitListPresenter
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.information.TransferBlueInformationContract
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.information.TransferBlueInformationPresenter
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.summary.TransferBlueInstantPaymentSummaryContract
import fr.lantabex.pulsar.transferblueb2b.ui.instantpayment.summary.TransferBlueInstantPaymentSummaryPresenter
import fr.lantabex.pulsar.transferblueb2b.ui.main.TransferBlueMainContract
import fr.lantabex.pulsar.transferblueb2b.ui.main.TransferBlueMainPresenter
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The module's Koin definitions, as the application loads them.
 */
fun getTransferBlueInjectionModule(): Module = transferBlueInjectionModule

/**
 * This is built once, when the file's properties are initialized, so every call to the getter
 * returns this same Module instance.
 */
private val transferBlueInjectionModule: Module = module {
    presentersInjection()
    useCasesInjection()
    helpersInjection()
}

fun Module.helpersInjection() {
    // single keeps one builder for the whole container. Binding it to TransferB2BMainMenuBuilder
    // means code that asks for that type receives this implementation.
    singleOf(::TransferBlueMainMenuBuilder) bind TransferB2BMainMenuBuilder::class
}

private fun Module.presentersInjection() {
    // factoryOf creates a new presenter on each request. bind also registers it under its contract
    // interface, so it can be injected by that interface.
    factoryOf(::TransferBlueInstantPaymentPresenter) { bind<TransferBlueInstantPaymentContract.Presenter>() }
    factoryOf(::TransferBlueMainPresenter) { bind<TransferBlueMainContract.Presenter>() }
    // No bind here, so these two presenters can be resolved only by their own class.
    factoryOf(::TransferBlueAccountDebitListPresenter)
    factoryOf(::TransferBlueAccountCreditListPresenter)
    factoryOf(::TransferBlueInformationPresenter) { bind<TransferBlueInformationContract.Presenter>() }
    factoryOf(::TransferBlueInstantPaymentSummaryPresenter) { bind<TransferBlueInstantPaymentSummaryContract.Presenter>() }
}

private fun Module.useCasesInjection() {
    // One shared use case instance serves every definition that depends on it.
    singleOf(::TransferBlueInstantPaymentUseCase)
}
