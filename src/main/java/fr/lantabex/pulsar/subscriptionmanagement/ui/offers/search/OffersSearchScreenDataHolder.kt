/*
 * Immutable search screen state: two texts and a filter completion flag.
 */
package fr.lantabex.pulsar.subscriptionmanagement.ui.offers.search

/**
 * Defaults give empty texts and an incomplete filter; use copy() to change fields.
 */
data class OffersSearchScreenDataHolder(
    val searchText: String = "",
    val selectedSearchText: String = "",
    val isFilterCompleted: Boolean = false,
)
