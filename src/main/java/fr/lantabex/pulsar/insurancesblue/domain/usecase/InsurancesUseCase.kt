/*
 * Passes each insurance operation straight to the injected repository and returns whatever the
 * repository returns, with no logic of its own in between.
 */
package fr.lantabex.pulsar.insurancesblue.domain.usecase

import fr.lantabex.pulsar.insurancesblue.domain.model.ContextEntity
import fr.lantabex.pulsar.insurancesblue.domain.model.JetonReroutageEntity
import fr.lantabex.pulsar.insurancesblue.domain.repository.InsurancesBapiRepository

class InsurancesUseCase(
    private val insurancesBapiRepository: InsurancesBapiRepository
) {

    /**
     * Starts empty and is public and mutable, so it holds whatever a caller last assigned.
     */
    var currentValue: String = ""

    fun fetchInsurances() = insurancesBapiRepository.fetchInsurances()

    fun sendContext(contextEntity: ContextEntity) =
        insurancesBapiRepository.sendContext(contextEntity)

    fun fetchOffers() = insurancesBapiRepository.fetchOffers()

    fun submitReroutingToken(jetonReroutageEntity: JetonReroutageEntity) =
        insurancesBapiRepository.submitReroutingToken(jetonReroutageEntity)

    /**
     * Both nullable ids are forwarded unchecked.
     */
    fun fetchTracking(bankId: String?, trackingId: String?) =
        insurancesBapiRepository.fetchTracking(bankId, trackingId)

    fun clearSession() = insurancesBapiRepository.clearSession()
}
