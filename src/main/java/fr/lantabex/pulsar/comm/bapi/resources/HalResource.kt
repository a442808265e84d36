package fr.lantabex.pulsar.comm.bapi.resources

import com.google.gson.annotations.SerializedName

/**
 * HAL resource: its `_links` map a relation name to `{"href": "..."}`.
 */
open class HalResource {

    @SerializedName("_links")
    private val links: Map<String, HalLink>? = null

    /** Href of the [rel] link; throws IllegalStateException when the resource lacks it. */
    fun getLink(rel: String): String =
        links?.get(rel)?.href ?: throw IllegalStateException("No link \"$rel\" in resource")

    private class HalLink(val href: String? = null)
}
