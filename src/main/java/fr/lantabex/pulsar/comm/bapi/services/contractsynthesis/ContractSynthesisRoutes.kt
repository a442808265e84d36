/*
 * Maps each contract synthesis route to its path template, where %s takes the view or core id
 * passed with the request.
 */
package fr.lantabex.pulsar.comm.bapi.services.contractsynthesis

val routePaths = mapOf(
    ContractSynthesisRoutes.ACCOUNT_SYNTHESIS_VIEW to "contractSynthesis/v1/accountSynthesisView/%s",
    ContractSynthesisRoutes.LOAN_SYNTHESIS_VIEW to "contractSynthesis/v1/loanSynthesisView/%s"
)

/**
 * Contract synthesis routes; paths in [routePaths].
 */
enum class ContractSynthesisRoutes {
    ACCOUNT_SYNTHESIS_VIEW,
    LOAN_SYNTHESIS_VIEW
}
