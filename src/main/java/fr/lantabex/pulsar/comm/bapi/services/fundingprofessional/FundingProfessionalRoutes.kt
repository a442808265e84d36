package fr.lantabex.pulsar.comm.bapi.services.fundingprofessional

/**
 * Professional funding REST resource paths: the user's funding operations (requests) and the
 * funding allocation granted to the user's company.
 */
val routePaths = mapOf(
    FundingProfessionalRoutes.OPERATIONS to "fundingProfessional/v1/professionalFundingOperationSynthesisViews",
    FundingProfessionalRoutes.ALLOCATION to "fundingProfessional/v1/fundingAllocations/current"
)

/**
 * Professional funding routes; paths in [routePaths].
 */
enum class FundingProfessionalRoutes {
    OPERATIONS,
    ALLOCATION
}
