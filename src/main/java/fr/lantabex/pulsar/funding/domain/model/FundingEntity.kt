/*
 * Domain model pairing a funding operation's id with its status, built from a professional funding
 * operation BAPI record.
 */
package fr.lantabex.pulsar.funding.domain.model

import fr.lantabex.pulsar.comm.bapi.model.fundingprofessional.FundingProfessionalOperationBapi
import fr.lantabex.pulsar.comm.extension.kotlin.orThrow

data class FundingEntity(
    val id: String?,
    val status: FundingStatus
) {
    /**
     * Status goes through FundingStatus.findByCode, so a missing status block or an unlisted code
     * yields UNKNOWN.
     */
    constructor(fundingProfessionalOperationBapi: FundingProfessionalOperationBapi) : this(
        id = fundingProfessionalOperationBapi.professionalFundingOperationSynthesisViewIdentification?.professionalFundingOperationId?.id.orThrow("funding operation id"),
        status = FundingStatus.findByCode(fundingProfessionalOperationBapi.professionalFundingOperationSynthesisViewIdentity?.status?.code)
    )
}
