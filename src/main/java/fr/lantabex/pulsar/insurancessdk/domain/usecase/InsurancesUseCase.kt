package fr.lantabex.pulsar.insurancessdk.domain.usecase

import fr.lantabex.pulsar.comm.bapi.services.insurance.InsuranceApi
import fr.lantabex.pulsar.insurancessdk.domain.model.InsuranceEntity
import io.reactivex.rxjava3.core.Single

/**
 * The user's insurance contracts, read from the bank at each call. Open so that a screen's rules
 * can be tried against chosen answers.
 */
open class InsurancesUseCase(private val insuranceApi: InsuranceApi) {

    open fun getInsurances(): Single<List<InsuranceEntity>> =
        insuranceApi.getContracts().map { contracts -> contracts.items.orEmpty().map(::InsuranceEntity) }

    /**
     * The contract [id]; fails with NoSuchElementException when the user has none with that id.
     */
    fun getInsurance(id: String): Single<InsuranceEntity> =
        getInsurances().map { insurances -> insurances.first { it.id == id } }
}
