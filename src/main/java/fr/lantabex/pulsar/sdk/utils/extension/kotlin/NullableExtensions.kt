package fr.lantabex.pulsar.sdk.utils.extension.kotlin

/**
 * This value, or 0.0 when it is null.
 */
fun Double?.orZero(): Double = this ?: 0.0

/**
 * This value, or false when it is null.
 */
fun Boolean?.orFalse(): Boolean = this ?: false

/**
 * The value, or 0 when it is null.
 */
fun Int?.orZero(): Int = this ?: 0
