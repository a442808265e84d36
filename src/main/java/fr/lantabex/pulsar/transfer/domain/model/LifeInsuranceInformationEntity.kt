package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.comm.bapi.services.lifeinsurance.LifeInsuranceEligibilityBapi

/**
 * Whether a person may pay into life insurance, and the contracts concerned.
 */
data class LifeInsuranceInformationEntity(val isEligible: Boolean, val contractIds: List<String>) {
    constructor(bapi: LifeInsuranceEligibilityBapi) : this(bapi.eligible, bapi.contractIds.orEmpty())
}
