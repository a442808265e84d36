package fr.lantabex.pulsar.sdk.configuration.dsl

/**
 * Keeps each pulsarConfig { } block to its own calls: inside envConfig { } the outer
 * authConfig { } cannot be reached by mistake.
 */
@DslMarker
annotation class PulsarConfigDsl
