package fr.lantabex.pulsar.sdkblue.datasource.wapi.model

/**
 * The list part of a HAL answer: the resources under "items". A missing member gives null.
 */
data class HalResourceListWapi<T>(
    val items: List<T>? = null
)
