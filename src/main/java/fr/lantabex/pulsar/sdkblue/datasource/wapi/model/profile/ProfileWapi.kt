package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.profile

/**
 * The connected user's WAPI profile.
 */
data class ProfileWapi(
    val userId: String? = null,
    val fullName: String? = null,
    val companyName: String? = null
)
