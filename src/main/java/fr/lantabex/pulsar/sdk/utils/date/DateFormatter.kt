package fr.lantabex.pulsar.sdk.utils.date

import java.time.format.DateTimeFormatter

/**
 * How the app writes a date.
 */
object DateFormatter {
    private val default: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")

    /**
     * The usual date format: "31/12/2024".
     */
    fun defaultFormatter(): DateTimeFormatter = default
}
