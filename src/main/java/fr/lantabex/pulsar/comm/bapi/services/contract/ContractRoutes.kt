package fr.lantabex.pulsar.comm.bapi.services.contract

/*
  Contract REST resource path dictionnary.
  Routes have the following format:
  <spaceId>/<version>/<name>
 */
val routePaths = mapOf(
    ContractRoutes.SYNTHESIS to "contract/v2/augmentedSynthesisViews",
    ContractRoutes.SEARCH to "contract/v1/contracts/searchAccountEasyBalance",
    ContractRoutes.UPDATE_CONTRACT to "contract/v1/contracts/%s/update",
    ContractRoutes.DELETE_CONTRACTS to "contract/v1/contracts"
)

/**
 * Contract routes; paths in [routePaths].
 */
enum class ContractRoutes {
    SYNTHESIS,
    SEARCH,
    UPDATE_CONTRACT,
    DELETE_CONTRACTS
}
