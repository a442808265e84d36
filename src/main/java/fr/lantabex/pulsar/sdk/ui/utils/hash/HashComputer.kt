package fr.lantabex.pulsar.sdk.ui.utils.hash

import java.security.MessageDigest

/**
 * Hashes a text (SHA-256, lower-case hex), e.g. to name preference keys after a user without
 * storing the user's id.
 */
class HashComputer {

    operator fun invoke(value: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
