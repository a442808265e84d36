/*
 * Fetches the intraday synthesis and the intraday operations list, and passes both requests
 * through andCache under IntradayWapiKey values built from their filter arguments. An operations
 * request first loads the unfiltered synthesis, then reads the "operations-intraday" link from it
 * and issues a second GET on that link with the filters as comma-joined query parameters. Because
 * of this chain, each operations call also goes through the synthesis cache entry keyed by an
 * empty account list.
 */
package fr.lantabex.pulsar.sdkblue.datasource.wapi.api

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.typeRef
import fr.lantabex.pulsar.sdkblue.configuration.WapiRoutes
import fr.lantabex.pulsar.sdkblue.datasource.wapi.WapiDataSource
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.intraday.IntradaySynthesis
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.intraday.IntradayWapi

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class IntradayWapiFacade(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: WapiDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getOperations(
        statusFilter: String,
        operationTypesFilter: List<String>,
        accountsFilter: List<String>
    ): Single<List<IntradayWapi>> {
        // An empty type list ends the call with an error Single instead of a thrown exception, so
        // no request is made.
        if (operationTypesFilter.isEmpty()) {
            return Single.error(IllegalArgumentException("OperationTypes must not be empty"))
        }
        // The operations link is exposed by the unfiltered synthesis resource
        val single = getSynthesis(emptyList())
            .flatMap { synthesis ->
                val operationsLink = synthesis.getLink(
                    "operations-intraday"
                )
                // For status "X", types ["A","B"] and no accounts, the params are statut=X and
                // listeTypesOperations=A,B; listeNumerosComptes is added only when accounts is
                // non-empty, since listOfNotNull drops the null pair.
                dataSource.get(
                    operationsLink,
                    typeRef<List<IntradayWapi>>(),
                    listOfNotNull(
                        "statut" to statusFilter,
                        "listeTypesOperations" to operationTypesFilter.joinToString(","),
                        accountsFilter.takeIf { it.isNotEmpty() }?.let {
                            "listeNumerosComptes" to it.joinToString(",")
                        }
                    )
                )
            }
        // The key holds all three filters, so the same values in a different list order give a
        // different key.
        return andCache(single, IntradayWapiKey.Operations(statusFilter, operationTypesFilter, accountsFilter))
    }

    fun getSynthesis(accountsFilter: List<String>): Single<IntradaySynthesis> {
        val route = WapiRoutes.INTRADAY
        // An empty account filter sends no parameter at all rather than an empty value.
        val params = listOfNotNull(
            if (accountsFilter.isNotEmpty()) {
                "listeNumerosComptes" to accountsFilter.joinToString(",")
            } else {
                null
            }
        )
        val single = dataSource.getResource(router.resolve(route), typeRef<IntradaySynthesis>(), params, emptyList())
        Timber.d("Get resource for uri $route with params $params. Return type is ${typeRef<IntradaySynthesis>().type}")
        // Each distinct account list gets its own Synthesis key.
        return andCache(single, IntradayWapiKey.Synthesis(accountsFilter))
    }

}
