package fr.lantabex.pulsar.sdk.ui

/**
 * The currencies the app shows: the [symbol] displayed to the user and the ISO [code] the
 * servers send.
 */
enum class CurrencySymbol(val symbol: String, val code: String) {
    EUROS("€", "EUR")
}
