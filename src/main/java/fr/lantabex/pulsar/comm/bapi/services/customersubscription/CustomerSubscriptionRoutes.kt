/*
 * Maps each customer subscription route to its path template under the current user's
 * subscription. The put and delete routes share one path, whose two %s slots take the contract's
 * entity code and id joined by a hyphen. The post, create and features paths take no arguments.
 */
package fr.lantabex.pulsar.comm.bapi.services.customersubscription

val routePaths = mapOf(
    CustomerSubscriptionRoutes.POST_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS to
        "customerSubscription/v1/customerSubscriptions/currentUser/customizedContracts",
    CustomerSubscriptionRoutes.PUT_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS to
        "customerSubscription/v1/customerSubscriptions/currentUser/customizedContracts/%s-%s",
    CustomerSubscriptionRoutes.DELETE_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS to
        "customerSubscription/v1/customerSubscriptions/currentUser/customizedContracts/%s-%s",
    CustomerSubscriptionRoutes.CREATE_CUSTOMER_SUBSCRIPTIONS to
        "customerSubscription/v1/customerSubscriptions/createCustomerSubscription",
    CustomerSubscriptionRoutes.USER_FEATURES to
        "customerSubscription/v1/customerSubscriptions/currentSubscription/subscriptionUsers/currentUser/userFeatures"
)

/**
 * Customer subscription routes; paths in [routePaths].
 */
enum class CustomerSubscriptionRoutes {
    POST_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS,
    PUT_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS,
    DELETE_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS,
    CREATE_CUSTOMER_SUBSCRIPTIONS,
    USER_FEATURES
}
