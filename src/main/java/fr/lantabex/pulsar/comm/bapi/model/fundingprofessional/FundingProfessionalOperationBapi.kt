package fr.lantabex.pulsar.comm.bapi.model.fundingprofessional

import fr.lantabex.pulsar.comm.bapi.model.AmountBapi
import fr.lantabex.pulsar.comm.bapi.model.CodeBapi

/**
 * The user's funding operations: `{"items": [...]}`.
 */
data class FundingProfessionalOperationsBapi(val items: List<FundingProfessionalOperationBapi>? = null)

/**
 * One funding operation (a request): its id and its status code.
 */
data class FundingProfessionalOperationBapi(
    val professionalFundingOperationSynthesisViewIdentification: FundingOperationIdentificationBapi? = null,
    val professionalFundingOperationSynthesisViewIdentity: FundingOperationIdentityBapi? = null
)

data class FundingOperationIdentificationBapi(val professionalFundingOperationId: FundingOperationIdBapi? = null)

data class FundingOperationIdBapi(val id: String? = null)

data class FundingOperationIdentityBapi(val status: CodeBapi? = null)

/**
 * The funding allocation offered to the user's company: the amount granted, the amount still
 * available, its end date (ISO) and whether its digital credit account is opened.
 */
data class FundingAllocationBapi(
    val grantedAmount: AmountBapi? = null,
    val availableAmount: AmountBapi? = null,
    val endDate: String? = null,
    val accountOpened: Boolean? = null
)
