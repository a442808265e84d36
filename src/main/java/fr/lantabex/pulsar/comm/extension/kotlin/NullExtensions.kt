package fr.lantabex.pulsar.comm.extension.kotlin

/**
 * This value, or an IllegalStateException naming [name] when the server left it out.
 */
fun <T : Any> T?.orThrow(name: String): T = this ?: throw IllegalStateException("Missing $name in the server's answer")
