package fr.lantabex.pulsar.sdkblue.datasource.wapi.model

import com.google.gson.annotations.SerializedName

/**
 * A WAPI answer whose content sits under HAL's "_embedded" member. A missing member gives a
 * null embedded.
 */
data class HalEmbeddedResourceWapi<T>(
    @SerializedName("_embedded")
    val embedded: T? = null
)
