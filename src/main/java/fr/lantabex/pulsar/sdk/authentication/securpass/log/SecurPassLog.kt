package fr.lantabex.pulsar.sdk.authentication.securpass.log

/**
 * [message] marked as a step of a SecurPass-protected operation, for the logs.
 */
fun securPassLog(message: String): String = "[SecurPass] $message"
