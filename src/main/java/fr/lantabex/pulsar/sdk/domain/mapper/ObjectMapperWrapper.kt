package fr.lantabex.pulsar.sdk.domain.mapper

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Jackson's mapper for values the app keeps as JSON text (preferences). Unknown properties are
 * ignored when reading.
 */
class ObjectMapperWrapper(
    private val objectMapper: ObjectMapper = ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
) {
    fun <T> readValue(content: String, type: TypeReference<T>): T = objectMapper.readValue(content, type)

    fun writeValueAsString(value: Any?): String = objectMapper.writeValueAsString(value)
}
