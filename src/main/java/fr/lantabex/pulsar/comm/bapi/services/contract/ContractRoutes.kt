package fr.lantabex.pulsar.comm.bapi.services.contract

/*
  Contract REST resource path dictionnary.
  Routes have the following format:
  <spaceId>/<version>/<name>
 */
val routePaths = mapOf(
    ContractRoutes.SYNTHESIS to "contract/v2/augmentedSynthesisViews",
    ContractRoutes.SEARCH to "contract/v1/contracts/searchAccountEasyBalance"
)
