package fr.lantabex.pulsar.coach.configuration

import fr.lantabex.pulsar.coach.R
import fr.lantabex.pulsar.coach.domain.usecase.CoachNotificationsUseCase
import fr.lantabex.pulsar.coach.ui.notifications.accountamount.CoachNotificationsAccountAmountSettingsActivity
import fr.lantabex.pulsar.coach.ui.notifications.accountamount.CoachNotificationsAccountAmountSettingsContract
import fr.lantabex.pulsar.coach.ui.notifications.accountamount.CoachNotificationsAccountAmountSettingsPresenter
import fr.lantabex.pulsar.comm.bapi.services.coach.CoachApi
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Module "coach": the balance alert key opens the settings of a new alert (the settings' alerts
 * row and the extra menu's coach entry).
 */
private val moduleConfiguration = ModuleConfiguration(
    "coach",
    stringFactoryOf(R.string.coach_module_name),
    destinations = mapOf(NavigationKey.COACH_BALANCE_ALERT to CoachNotificationsAccountAmountSettingsActivity::class.java)
)

fun getCoachModuleConfiguration(): ModuleConfiguration = moduleConfiguration

/**
 * The balance alerts: the BAPI facades, one use case shared by the settings and the account
 * choice, and the settings presenter, given the alert's index.
 */
fun getCoachModule(): Module = module {
    single { CoachApi(get(), get(), get()) }
    single { ContractApi(get(), get(), get()) }
    single { CoachNotificationsUseCase(get(), get()) }
    factory<CoachNotificationsAccountAmountSettingsContract.Presenter> { (index: Int) ->
        CoachNotificationsAccountAmountSettingsPresenter(get(), index, get())
    }
}
