package fr.lantabex.pulsar.sdk.utils.extension.kotlin

/**
 * This count as a whole percentage of [total], 0 when the total is not positive: 3 of 4 gives 75.
 */
fun Int.percentOf(total: Int): Int = if (total <= 0) 0 else this * 100 / total
