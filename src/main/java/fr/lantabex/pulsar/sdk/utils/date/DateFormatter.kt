package fr.lantabex.pulsar.sdk.utils.date

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * How the app writes a date.
 */
object DateFormatter {
    /** The date of an upcoming transaction: "2024-12-31T00:00:00". */
    val upcomingDateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME

    private val default: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")

    /**
     * The usual date format: "31/12/2024".
     */
    fun defaultFormatter(): DateTimeFormatter = default
}

/**
 * The date this text gives in [formatter]'s format; null when it gives none.
 */
fun String.toLocalDate(formatter: DateTimeFormatter): LocalDate? =
    try {
        LocalDate.parse(this, formatter)
    } catch (e: DateTimeParseException) {
        null
    }
