package fr.lantabex.pulsar.sdk.utils.date

import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Date formats the screens show.
 */
object DateFormatter {
    /** "02/09/2024". */
    fun displayDateFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.FRANCE)
}
