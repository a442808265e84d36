package fr.lantabex.pulsar.sdk.utils.extension.kotlin

/**
 * True when the collection holds [count] elements or more.
 */
fun <T> Collection<T>.hasAtLeast(count: Int): Boolean = size >= count
