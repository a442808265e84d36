package fr.lantabex.pulsar.sdk.utils.date

import java.time.format.DateTimeFormatter

/**
 * How the app writes a time of day: "14:05".
 */
object TimeFormatter {
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
}
