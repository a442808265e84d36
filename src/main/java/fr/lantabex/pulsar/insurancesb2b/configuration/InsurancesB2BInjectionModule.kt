package fr.lantabex.pulsar.insurancesb2b.configuration

import fr.lantabex.pulsar.insurancesb2b.ui.main.InsurancesB2BMainViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

private val insurancesB2BModule = module {
    viewModelOf(::InsurancesB2BMainViewModel)
}

/**
 * The Koin definitions of the B2B insurance list, as the application loads them; the list reads
 * the contracts through the insurances SDK's module.
 */
fun getInsurancesB2BModule(): Module = insurancesB2BModule
