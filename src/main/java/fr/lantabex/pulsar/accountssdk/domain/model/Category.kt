package fr.lantabex.pulsar.accountssdk.domain.model

/**
 * An operation category: its id and name, and the ids of its icon and of its fallback icon.
 */
data class Category(
    val id: Int?,
    val name: String?,
    val iconId: Int?,
    val altIconId: Int?
)
