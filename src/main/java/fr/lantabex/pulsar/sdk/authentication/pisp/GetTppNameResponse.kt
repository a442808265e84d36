/*
 * Jackson-mapped reply of the TPP name lookup, where tppName defaults to null.
 */
package fr.lantabex.pulsar.sdk.authentication.pisp

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class GetTppNameResponse @JsonCreator constructor(
	@JsonProperty("tppName")
	val tppName:String? = null
)
