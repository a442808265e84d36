package fr.lantabex.pulsar.insurancesb2b.configuration

import fr.lantabex.pulsar.insurancesb2b.R
import fr.lantabex.pulsar.insurancesb2b.ui.main.InsurancesB2BMainActivity
import fr.lantabex.pulsar.insurancesb2b.ui.main.InsurancesB2BMainViewModel
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Module "insurances-b2b": its contracts list, opened by INSURANCES_B2B_MAIN (the extra menu's
 * B2B insurance entry).
 */
private val moduleConfiguration = ModuleConfiguration(
    "insurances-b2b",
    stringFactoryOf(R.string.insurances_b2b_module_name),
    destinations = mapOf(NavigationKey.INSURANCES_B2B_MAIN to InsurancesB2BMainActivity::class.java)
)

fun getInsurancesB2BModuleConfiguration(): ModuleConfiguration = moduleConfiguration

private val insurancesB2BModule = module {
    viewModelOf(::InsurancesB2BMainViewModel)
}

/**
 * The Koin definitions of the B2B insurance list, as the application loads them; the list reads
 * the contracts through the insurances SDK's module.
 */
fun getInsurancesB2BModule(): Module = insurancesB2BModule
