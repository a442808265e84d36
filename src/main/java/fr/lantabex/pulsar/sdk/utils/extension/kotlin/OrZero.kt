package fr.lantabex.pulsar.sdk.utils.extension.kotlin

/**
 * The value, or 0 when it is null.
 */
fun orZero(value: Int?): Int = value ?: 0

/**
 * The value, or 0.0 when it is null.
 */
fun orZero(value: Double?): Double = value ?: 0.0
