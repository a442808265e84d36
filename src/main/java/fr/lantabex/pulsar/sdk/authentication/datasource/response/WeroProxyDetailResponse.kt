/*
 * Jackson-mapped response carrying a proxy value and its display name, either of which may be
 * null.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

internal data class WeroProxyDetailResponse @JsonCreator constructor(
	@JsonProperty("proxyValue")
	val proxyValue: String?,
	@JsonProperty("displayName")
	val displayName: String?
)
