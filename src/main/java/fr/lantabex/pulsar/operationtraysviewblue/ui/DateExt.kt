/*
 * Formats a LocalDate in the given localized style with the locale fixed to France. If formatting
 * throws a DateTimeException, it logs the error and returns null.
 */
package fr.lantabex.pulsar.operationtraysviewblue.ui

import java.time.DateTimeException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import timber.log.Timber

internal fun LocalDate.formatDate(format: FormatStyle): String? = try {
    format(DateTimeFormatter.ofLocalizedDate(format).withLocale(Locale.FRANCE))
} catch (e: DateTimeException) {
    Timber.e(e)
    null
}
