package fr.lantabex.pulsar.accountssdk.ui.utils

import fr.lantabex.pulsar.sdk.utils.date.DateManager
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The date as the French write it in a sentence, "mardi 12 mars"; the year is added when it is
 * not the current one.
 */
fun formatPrettyDate(dateManager: DateManager, date: LocalDate): String {
    val pattern = if (date.year == dateManager.currentDateProvider()().year) "EEEE d MMMM" else "EEEE d MMMM yyyy"
    return date.format(DateTimeFormatter.ofPattern(pattern, Locale.FRANCE))
}
