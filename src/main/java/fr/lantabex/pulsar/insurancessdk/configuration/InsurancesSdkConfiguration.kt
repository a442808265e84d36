package fr.lantabex.pulsar.insurancessdk.configuration

import android.content.Context
import android.content.Intent
import fr.lantabex.pulsar.comm.bapi.services.insurance.InsuranceApi
import fr.lantabex.pulsar.insurancessdk.domain.usecase.InsurancesUseCase
import fr.lantabex.pulsar.insurancessdk.ui.details.InsuranceDetailsActivity
import org.koin.core.module.Module
import org.koin.dsl.module

private val insurancesSdkModule = module {
    single { InsuranceApi(get(), get(), get()) }
    single { InsurancesUseCase(get()) }
}

/**
 * The Koin definitions of the insurances SDK, as the application loads them.
 */
fun getInsurancesSdkModule(): Module = insurancesSdkModule

/**
 * Opens the details of the contract [id].
 */
fun openInsuranceDetails(context: Context, id: String) {
    context.startActivity(
        Intent(context, InsuranceDetailsActivity::class.java).putExtra(InsuranceDetailsActivity.EXTRA_ID, id)
    )
}
