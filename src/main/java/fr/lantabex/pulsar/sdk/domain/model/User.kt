package fr.lantabex.pulsar.sdk.domain.model

/**
 * The connected user, as the login sets it on PulsarConfiguration.currentUser, with the codes
 * of the habilitations the bank grants it.
 */
data class User(
    val userId: String = "",
    val secondaryId: String = "",
    val bankCode: String = "",
    val serviceType: ServiceType = ServiceType.MORAL_PERSON,
    val habilitations: Set<String> = emptySet(),
    val subscriptionType: SubscriptionType = SubscriptionType.PRINCIPAL
) {
    val userIdWithSecondaryId: String
        get() = userId + secondaryId

    /**
     * The identifier sent with an authorisation request: with the secondary id when the bank
     * requires it.
     */
    fun getUserIdForAuthRequest(withSecondaryId: Boolean): String =
        if (withSecondaryId) userIdWithSecondaryId else userId

    /** Whether the user logs in for a business (any subscription but a private one). */
    fun isNotPrivate(): Boolean = serviceType != ServiceType.PRIVATE
}
