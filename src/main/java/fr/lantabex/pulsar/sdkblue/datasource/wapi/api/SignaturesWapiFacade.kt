/*
 * Handles electronic signatures. retrieveContractsToSigns fetches the documents to sign from the
 * SEM route and caches the HAL wrapper under SignaturesKey. preparerSignatures goes through that
 * same call and follows the "preparerSignatures" link of the first document.
 * preparerSessionSignatures instead follows a link carried by the PrepareSignatures it is given.
 * updateSignatures sends to a URL chosen by the caller and then clears SignaturesKey.
 */
package fr.lantabex.pulsar.sdkblue.datasource.wapi.api

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.typeRef
import fr.lantabex.pulsar.sdkblue.configuration.WapiRoutes
import fr.lantabex.pulsar.sdkblue.datasource.wapi.WapiDataSource
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.HalEmbeddedResourceWapi
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.HalResourceListWapi
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.signatures.BankFileSignaturesRequest
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.signatures.BankFileSignaturesResponse
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.signatures.PrepareSignatures
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.signatures.SessionSignatureWapi
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.signatures.SignaturesDocument

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class SignaturesWapiFacade(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: WapiDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun preparerSessionSignatures(preparerSignatures: PrepareSignatures, cloudcardInband: Boolean): Single<SessionSignatureWapi> {
        // The boolean is sent as the string "true" or "false"; the body sent is an empty string.
        val params = listOf("isCloudCard" to cloudcardInband.toString())
        val uri = preparerSignatures.getLink("prepareSessionSignature")
        return dataSource.send(uri, typeRef<SessionSignatureWapi>(), "", params)
    }

    fun preparerSignatures(request: BankFileSignaturesRequest): Single<BankFileSignaturesResponse> {
        // If the contract list is empty, first() throws inside map, and the Single fails with that
        // error instead of sending the request.
        val single = retrieveContractsToSigns()
            .map { it.first().getLink("preparerSignatures") }
            .flatMap { uriPrepareSignatures ->
                dataSource.send(uriPrepareSignatures, typeRef<BankFileSignaturesResponse>(), request)
            }
        return single
    }

    fun updateSignatures(url: String, icgReturnCode: String?): Completable {
        // A null code and an empty code are treated the same: the codeRetourICG parameter is left
        // out.
        val icgReturnCodeParam = icgReturnCode ?: ""
        val params = if (icgReturnCodeParam.isNotEmpty()) {
            listOf("codeRetourICG" to icgReturnCodeParam)
        } else {
            listOf()
        }

        // The cache is cleared only after the send completes, so a failed update leaves the cached
        // contract list in place.
        return dataSource.sendCompletable(url, "", params)
            .andClearCache(SignaturesKey)
    }

    fun retrieveContractsToSigns(): Single<List<SignaturesDocument>> {
        val route = WapiRoutes.SEM
        val params: List<Pair<String, String>> = emptyList()
        val single = dataSource.getResource(
            router.resolve(route),
            typeRef<HalEmbeddedResourceWapi<HalResourceListWapi<SignaturesDocument>>>(),
            params,
            emptyList()
        )
        Timber.d(
            "Get resource for uri $route with params $params. Return type is " +
                "${typeRef<HalEmbeddedResourceWapi<HalResourceListWapi<SignaturesDocument>>>().type}"
        )
        // The cache stores the whole embedded wrapper; the unwrapping runs after andCache, and a
        // missing embedded or items gives an empty list.
        return andCache(single, SignaturesKey).map { it.embedded?.items ?: emptyList() }
    }
}
