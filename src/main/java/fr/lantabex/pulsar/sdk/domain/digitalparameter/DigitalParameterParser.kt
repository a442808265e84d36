package fr.lantabex.pulsar.sdk.domain.digitalparameter

/**
 * Reads what it needs from the server's digital parameters each time DigitalParameterManager
 * loads them.
 */
fun interface DigitalParameterParser {
    fun parse(parameters: DigitalParameters)
}
