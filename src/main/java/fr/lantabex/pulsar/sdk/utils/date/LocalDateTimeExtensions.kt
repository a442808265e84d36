package fr.lantabex.pulsar.sdk.utils.date

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

private val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")

/**
 * The date as the app shows it in texts: "05/03/2027".
 */
fun LocalDateTime.toDisplayDate(): String = format(DATE)

/**
 * Milliseconds since the epoch of this date-time read in UTC, as date pickers count days.
 */
fun LocalDateTime.toEpochMillis(): Long = toInstant(ZoneOffset.UTC).toEpochMilli()

/**
 * The UTC date-time of these epoch milliseconds (a date picker's selection).
 */
fun Long.toLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneOffset.UTC)

/**
 * The date in short: "05/03/27".
 */
fun LocalDateTime.toShortDate(): String = format(DateTimeFormatter.ofPattern("dd/MM/yy"))
