package fr.lantabex.pulsar.comm

/**
 * Completeness of a server answer: PARTIAL when the server could only give part of the data and
 * said why in its messages.
 */
enum class ResponseStatus {
    OK,
    PARTIAL
}
