package fr.lantabex.pulsar.transfer

import fr.lantabex.pulsar.PulsarStandIn
import fr.lantabex.pulsar.comm.bapi.services.account.AccountApi
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.comm.bapi.services.lifeinsurance.LifeInsuranceApi
import fr.lantabex.pulsar.comm.bapi.services.paylib.PaylibApi
import fr.lantabex.pulsar.comm.bapi.services.transfer.TransferApi
import fr.lantabex.pulsar.comm.bapi.services.wero.WeroApi
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassRepository
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.configuration.getTransferModuleConfiguration
import fr.lantabex.pulsar.transfer.domain.mapper.PaylibMapper
import fr.lantabex.pulsar.transfer.domain.mapper.TransferMapper
import fr.lantabex.pulsar.transfer.domain.repository.LifeInsuranceRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferPtoPRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferV3Repository
import fr.lantabex.pulsar.transfer.domain.repository.WeroRepository
import fr.lantabex.pulsar.transfer.domain.usecase.PaylibEnrollmentInitManager
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferEditionUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.WeroEnrollmentUseCase
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailContract
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailPresenter
import fr.lantabex.pulsar.transfer.ui.main.TransferMainContract
import fr.lantabex.pulsar.transfer.ui.main.TransferMainPresenter
import fr.lantabex.pulsar.transfer.ui.historyedition.TransferHistoryEditionContract
import fr.lantabex.pulsar.transfer.ui.historyedition.TransferHistoryEditionPresenter
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import fr.lantabex.pulsar.transfer.domain.usecase.PaylibEnrollmentUseCase
import fr.lantabex.pulsar.transfer.ui.historydetail.TransferHistoryDetailContract
import fr.lantabex.pulsar.transfer.ui.historydetail.TransferHistoryDetailPresenter
import fr.lantabex.pulsar.transfer.ui.ptopaccounteligiblelist.TransferPtoPAccountEligibleListContract
import fr.lantabex.pulsar.transfer.ui.ptopaccounteligiblelist.TransferPtoPAccountEligibleListPresenter
import fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsContract
import fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsPresenter
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.transfer.domain.model.cryptography.WeroCryptoManager
import fr.lantabex.pulsar.transfer.ui.utils.ContactUtilWrapper
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.newcontacts.WeroNewContactsViewModel
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contacts.WeroContactsViewModel
import fr.lantabex.pulsar.transfer.ui.wero.sendmoney.contactsfilter.WeroContactsFilterViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.dsl.module

/**
 * The parts of the transfer module in the build so far, against the bank stand-in. Its Koin
 * definitions stand for those of TransferInjectionModule, which is not in the build yet; every
 * flag starts off.
 */
class TransferStandIn : PulsarStandIn({ listOf(transferDefinitions) }, { listOf(getTransferModuleConfiguration()) }) {
    override fun before() {
        TransfersFeatures.entries.forEach { getTransferModuleConfiguration().setFeature(it, false) }
        super.before()
    }
}

inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

internal val transferDefinitions = module {
    single { TransferApi(get(), get(), get()) }
    single { PaylibApi(get(), get(), get()) }
    single { AccountApi(get(), get(), get()) }
    single { LifeInsuranceApi(get(), get(), get()) }
    single { ContractApi(get(), get(), get()) }
    single { WeroApi(get(), get(), get()) }
    factory { TransferMapper() }
    factory { PaylibMapper() }
    single { TransferRepository(get(), get()) }
    single { TransferV3Repository(get(), get()) }
    single { TransferPtoPRepository(get(), get(), get()) }
    single { LifeInsuranceRepository(get(), get()) }
    single { WeroRepository(get()) }
    single { SecurPassRepository(get()) }
    single { PaylibEnrollmentInitManager(get()) }
    single { WeroEnrollmentUseCase(get()) }
    single { TransferCreationUseCase(get(), get()) }
    single { TransferEditionUseCase(get()) }
    factory<TransferMainContract.Presenter> { TransferMainPresenter(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory<TransferCreationDetailContract.Presenter> { TransferCreationDetailPresenter(get(), get(), get(), get()) }
    factory<TransferHistoryEditionContract.Presenter> { TransferHistoryEditionPresenter(get(), get()) }
    single { EditTextUtils() }
    single { PaylibEnrollmentUseCase(get()) }
    single { DispatcherProvider() }
    single { WeroCryptoManager() }
    single { ContactUtilWrapper() }
    viewModel { WeroNewContactsViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { WeroContactsViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { contacts -> WeroContactsFilterViewModel(get(), contacts.get(), get(), get(), get(), get()) }
    factory<TransferPtoPAccountSettingsContract.Presenter> { TransferPtoPAccountSettingsPresenter(get(), get()) }
    factory<TransferPtoPAccountEligibleListContract.Presenter> { TransferPtoPAccountEligibleListPresenter(get(), get()) }
    factory<TransferHistoryDetailContract.Presenter> { TransferHistoryDetailPresenter(get(), get()) }
}
