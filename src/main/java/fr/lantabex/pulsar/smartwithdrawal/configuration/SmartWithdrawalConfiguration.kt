package fr.lantabex.pulsar.smartwithdrawal.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.smartwithdrawal.R
import fr.lantabex.pulsar.smartwithdrawal.datasource.SmartWithdrawalWapiFacade
import fr.lantabex.pulsar.smartwithdrawal.domain.SmartWithdrawalUseCase
import fr.lantabex.pulsar.smartwithdrawal.ui.home.pendingToken.SmartWithdrawalPendingTokenContract
import fr.lantabex.pulsar.smartwithdrawal.ui.home.SmartWithdrawalHomeActivity
import fr.lantabex.pulsar.smartwithdrawal.ui.home.pendingToken.SmartWithdrawalPendingTokenPresenter
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Module "smart-withdrawal" (cardless cash withdrawals): no flag; its home, with the pending codes,
 * is opened by SMART_WITHDRAWAL_HOME (from the payment methods).
 */
private val moduleConfiguration = ModuleConfiguration(
    "smart-withdrawal",
    stringFactoryOf(R.string.smartwithdrawal_module_name),
    destinations = mapOf(NavigationKey.SMART_WITHDRAWAL_HOME to SmartWithdrawalHomeActivity::class.java)
)

fun getSmartWithdrawalModuleConfiguration(): ModuleConfiguration = moduleConfiguration

/**
 * The WAPI facade and the use case (one per app, so the picked code reaches the cancellation
 * screen), and the presenter of the pending codes.
 */
private val smartWithdrawalModule = module {
    single { SmartWithdrawalWapiFacade(get(), get(), get()) }
    single { SmartWithdrawalUseCase(get()) }
    factory<SmartWithdrawalPendingTokenContract.Presenter> { SmartWithdrawalPendingTokenPresenter(get(), get()) }
}

fun getSmartWithdrawalInjectionModule(): Module = smartWithdrawalModule
