package fr.lantabex.pulsar.comm.bapi.services.edocument

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

/**
 * The user's e-document (paperless) subscription and documents.
 */
class EDocumentApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getSubscription(): Single<EDocumentSubscriptionBapi> = getResource(EDocumentRoutes.SUBSCRIPTION)

    /**
     * Asks for the activation; the answer tells whether the subscription is now active (it is not
     * when the user has no e-mail address on file).
     */
    fun postActivation(): Single<EDocumentSubscriptionBapi> = postResource("", EDocumentRoutes.ACTIVATION)

    fun getDocuments(): Single<EDocumentsBapi> = getResource(EDocumentRoutes.DOCUMENTS)
}

/**
 * Whether the user receives documents online, and the e-mail address they are announced to.
 */
data class EDocumentSubscriptionBapi(val activated: Boolean? = null, val email: String? = null)

/**
 * The user's documents: `{"items": [...]}`.
 */
data class EDocumentsBapi(val items: List<EDocumentBapi>? = null)

data class EDocumentBapi(val id: String? = null, val label: String? = null, val date: String? = null)
