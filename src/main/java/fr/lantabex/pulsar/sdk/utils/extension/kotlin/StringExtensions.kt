package fr.lantabex.pulsar.sdk.utils.extension.kotlin

/**
 * The text without the invisible characters a paste or a keyboard may slip in (control and
 * zero-width characters, non-breaking spaces).
 */
fun String.sanitize(): String = replace(Regex("[\\p{Cntrl}\\u00A0\\u200B-\\u200D\\u2060\\uFEFF]"), "")
