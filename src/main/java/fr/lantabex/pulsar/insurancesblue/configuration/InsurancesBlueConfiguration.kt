package fr.lantabex.pulsar.insurancesblue.configuration

import fr.lantabex.pulsar.insurancesblue.R
import fr.lantabex.pulsar.insurancesblue.domain.repository.InsurancesBapiRepository
import fr.lantabex.pulsar.insurancesblue.domain.usecase.InsurancesUseCase
import fr.lantabex.pulsar.insurancesblue.ui.context.InsurancesBlueContextActivity
import fr.lantabex.pulsar.insurancesblue.ui.context.InsurancesBlueContextContract
import fr.lantabex.pulsar.insurancesblue.ui.context.InsurancesBlueContextPresenter
import fr.lantabex.pulsar.insurancesblue.ui.context.InsurancesParameters
import fr.lantabex.pulsar.insurancesblue.ui.hub.InsurancesBlueHubActivity
import fr.lantabex.pulsar.insurancesblue.ui.hub.InsurancesBlueHubContract
import fr.lantabex.pulsar.insurancesblue.ui.hub.InsurancesBlueHubPresenter
import fr.lantabex.pulsar.insurancesblue.ui.simulations.InsurancesBlueSimulationsContract
import fr.lantabex.pulsar.insurancesblue.ui.simulations.InsurancesBlueSimulationsPresenter
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The module's settings as the configuration holds them now: its enabled features, in
 * declaration order.
 */
class InsurancesBlueConfiguration(val features: List<InsurancesBlueFeatures>)

fun insurancesBlueConfiguration(configuration: PulsarConfiguration) =
    InsurancesBlueConfiguration(InsurancesBlueFeatures.values().filter { configuration.isFeatureEnabled(it) })

private val partnerFlowKeys = listOf(
    NavigationKey.SUBSCRIPTION_INSURANCE_CAR,
    NavigationKey.SUBSCRIPTION_INSURANCE_MOTORCYCLE,
    NavigationKey.SUBSCRIPTION_INSURANCE_HOUSE,
    NavigationKey.INSURANCES_SERVICES,
    NavigationKey.INSURANCES_SIMULATIONS_CONSULT,
    NavigationKey.INSURANCES_CONSULT_PEGA,
    NavigationKey.INSURANCES_CONSULT_ETNA,
    NavigationKey.INSURANCES_SINISTERS
)

private val moduleConfiguration = ModuleConfiguration(
    moduleId = "insurances-blue",
    description = stringFactoryOf(R.string.insurances_module_name),
    features = InsurancesBlueFeatures.values().associateWith { true },
    destinations = partnerFlowKeys.associateWith { InsurancesBlueContextActivity::class.java } +
        (NavigationKey.INSURANCES_MAIN_SIMULATIONS to InsurancesBlueHubActivity::class.java)
)

private val injectionModule = module {
    single { InsurancesBapiRepository(get()) }
    // One instance, so that the message a partner flow ends with reaches the hub.
    single { InsurancesUseCase(get()) }
    factory<InsurancesBlueHubContract.Presenter> { InsurancesBlueHubPresenter(get(), get(), get(), get()) }
    factory<InsurancesBlueContextContract.Presenter> { (parameters: InsurancesParameters) ->
        InsurancesBlueContextPresenter(get(), parameters, get())
    }
    factory<InsurancesBlueSimulationsContract.Presenter> { InsurancesBlueSimulationsPresenter(get(), get()) }
}

/**
 * The insurances module's configuration: the hub (by its simulations key) and the partner flows,
 * by navigation key; both tabs on.
 */
fun getInsurancesBlueModuleConfiguration(): ModuleConfiguration = moduleConfiguration

/**
 * The Koin definitions of the insurances module, as the application loads them; the contracts
 * come through the insurances SDK's module.
 */
fun getInsurancesBlueInjectionModule(): Module = injectionModule
