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
    val subscriptionType: SubscriptionType = SubscriptionType.PRINCIPAL,
    val shouldUseBiometryToLogin: Boolean = false
) {
    val userIdWithSecondaryId: String
        get() = userId + secondaryId

    /**
     * The identifier sent with an authorisation request: with the secondary id when the bank
     * requires it.
     */
    fun getUserIdForAuthRequest(withSecondaryId: Boolean): String =
        if (withSecondaryId) userIdWithSecondaryId else userId

    /**
     * True for every user but a private customer (a company or an individual enterprise).
     */
    fun isNotPrivate(): Boolean = serviceType != ServiceType.PRIVATE

    fun isIndividualEnterprise(): Boolean = serviceType == ServiceType.EI_CE_NET
}
