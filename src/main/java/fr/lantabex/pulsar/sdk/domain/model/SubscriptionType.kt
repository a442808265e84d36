package fr.lantabex.pulsar.sdk.domain.model

/**
 * The user's place in the company's subscription: the principal subscriber holds every right
 * (forcing blocked orders among them), the others only those granted.
 */
enum class SubscriptionType {
    PRINCIPAL,
    SECONDARY
}
