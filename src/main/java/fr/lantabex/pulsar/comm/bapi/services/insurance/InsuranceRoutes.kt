package fr.lantabex.pulsar.comm.bapi.services.insurance

/**
 * Insurance routes; paths in [routePaths].
 */
enum class InsuranceRoutes {
    CONTRACTS,
    CONTEXTS,
    OFFERS,
    REROUTING_TOKENS,
    TRACKING,
    SESSION
}

/**
 * Insurance REST resource paths, in the form <spaceId>/<version>/<name>.
 */
val routePaths = mapOf(
    InsuranceRoutes.CONTRACTS to "insurance/v1/contracts",
    InsuranceRoutes.CONTEXTS to "insurance/v1/contexts",
    InsuranceRoutes.OFFERS to "insurance/v1/offers",
    InsuranceRoutes.REROUTING_TOKENS to "insurance/v1/reroutingTokens",
    InsuranceRoutes.TRACKING to "insurance/v1/banks/%s/trackings/%s",
    InsuranceRoutes.SESSION to "insurance/v1/session"
)
