package fr.lantabex.pulsar.accountssdk.domain.model.intraday.filter

/**
 * The currency the intraday screens are limited to, if any.
 */
sealed interface IntradayCurrencyFilter

/**
 * Limits the intraday screens to the currency named [label].
 */
data class IntradayCurrencyFilterLabel(val label: String) : IntradayCurrencyFilter

/**
 * No currency filter.
 */
object IntradayCurrencyNoFilter : IntradayCurrencyFilter
