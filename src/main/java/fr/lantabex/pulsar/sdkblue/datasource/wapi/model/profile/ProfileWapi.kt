package fr.lantabex.pulsar.sdkblue.datasource.wapi.model.profile

/**
 * The connected user's WAPI profile, with the contact medias (e-mails, phones) the bank knows.
 */
data class ProfileWapi(
    val userId: String? = null,
    val fullName: String? = null,
    val companyName: String? = null,
    val firstName: String? = null,
    val medias: List<MediaWapi>? = null
)

/**
 * One contact media: type "EMAIL" or "MOBILE", usage "PROFESSIONAL" or "PRIVATE", its value
 * (address, or number in international form) and whether it is secure (checked by the bank).
 */
data class MediaWapi(
    val type: String? = null,
    val usage: String? = null,
    val value: String? = null,
    val secure: Boolean? = null
)
