package fr.lantabex.pulsar.requestblue.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.subscriptionmanagement.ui.main.fragment.myrequests.MyRequestsActivity
import fr.lantabex.pulsar.subscriptionmanagement.ui.main.fragment.myrequests.MyRequestsContract
import fr.lantabex.pulsar.subscriptionmanagement.ui.main.fragment.myrequests.MyRequestsPresenter
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The brand's requests module: the first commit holds none of its own screens or services, so it
 * declares no flag; its requests key opens subscription management's requests screen, whose
 * presenter takes the requests use case the brand exposes without qualifier.
 */
private val moduleConfiguration = ModuleConfiguration(
    moduleId = "requests-blue",
    description = stringFactoryOf("Requests"),
    destinations = mapOf(NavigationKey.REQUESTS_SIGN_LIST to MyRequestsActivity::class.java)
)

fun getRequestsBlueModuleConfiguration(): ModuleConfiguration = moduleConfiguration

private val injectionModule = module {
    factory<MyRequestsContract.Presenter> { MyRequestsPresenter(get(), get()) }
}

fun getRequestsBlueInjectionModule(): Module = injectionModule
