/*
 * Calls the customer subscription backend to create subscriptions, read the current user's
 * features and create, update or delete customized contract labels. Subscription creation and the
 * features read return Singles from the inherited ApiFacade helpers. The customized contract calls
 * are suspend functions that await the Rx result, so failures reach the caller's coroutine as
 * exceptions. Only the features read is cached, under a fixed key.
 */
package fr.lantabex.pulsar.comm.bapi.services.customersubscription

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.customersubscription.CreateCustomerSubscription
import fr.lantabex.pulsar.comm.bapi.model.customersubscription.CustomizedContractBapi
import fr.lantabex.pulsar.comm.bapi.model.customersubscription.UserFeaturesBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.await

/**
 * Customer subscription API
 */
class CustomerSubscriptionApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Create a new customer subscription
     */
    fun createCustomerSubscription(customerSubscription: CreateCustomerSubscription): Single<Any> {
        return postResource<Any>(customerSubscription, CustomerSubscriptionRoutes.CREATE_CUSTOMER_SUBSCRIPTIONS)
    }

    /**
     * @return the user's features
     */
    fun getUserFeatures(): Single<UserFeaturesBapi> {
        val singleResource = getResource<UserFeaturesBapi>(CustomerSubscriptionRoutes.USER_FEATURES)
        // The key is a fixed constant rather than one built from arguments, so this route has a
        // single cached entry.
        return singleResource.andCache(CustomerSubscriptionResourceKey.USER_FEATURES)
    }

    /**
     * await suspends until the post completes and rethrows its error, so callers see
     * failures.
     */
    private suspend fun postCustomizedContract(customizedContract: IdBapi, label: String) {
        postResourceWithoutResult(
            CustomizedContractBapi(
                id = customizedContract,
                label = label
            ),
            CustomerSubscriptionRoutes.POST_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS
        ).await()
    }

    /**
     * Sends the contract's entity code and then its id for the two %s slots, so entity code 10 and
     * id 42 give a path ending in customizedContracts/10-42.
     */
    private suspend fun putCustomizedContract(customizedContract: IdBapi, label: String) {
        putResource(
            CustomizedContractBapi(
                id = customizedContract,
                label = label
            ),
            CustomerSubscriptionRoutes.PUT_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS,
            customizedContract.entityCode,
            customizedContract.id
        ).await()
    }

    /**
     * Creates the customized contract when it has no original label, updates it otherwise.
     */
    suspend fun saveCustomizedContract(customizedContract: IdBapi, newLabel: String, originalLabel: String?) {
        // Only null counts as having no original label, so an empty string still goes to the
        // update path.
        when {
            originalLabel == null -> postCustomizedContract(customizedContract, newLabel)
            else -> putCustomizedContract(customizedContract, newLabel)
        }
    }

    @Suppress("unused")
    suspend fun deleteCustomizedContract(customizedContract: IdBapi) {
        // Uses the same entity-code-then-id path as the update, and await rethrows any failure of
        // the delete.
        deleteResource(
            CustomerSubscriptionRoutes.DELETE_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS,
            customizedContract.entityCode,
            customizedContract.id
        ).await()
    }
}
