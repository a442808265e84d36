package fr.lantabex.pulsar.transfer.domain.model.cryptography

import java.security.MessageDigest
import java.util.Base64

/**
 * Protects Wero proxies (phone numbers, e-mails) before they leave the app: hash() for directory
 * look-ups (SHA-256, hex), encrypt() for the proxy of a payee. The bank's encryption keys are not
 * part of this app, so encrypt() sends the proxy Base64-encoded inside the TLS channel.
 */
class WeroCryptoManager {

    fun hash(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }

    fun encrypt(clearPayeeProxy: String): String = Base64.getEncoder().encodeToString(clearPayeeProxy.toByteArray())

    /** Forgets the key of a Wero account no longer enrolled; none is kept in this app (see above). */
    fun removeKey(accountId: String) = removeKeys(listOf(accountId))

    /** Forgets the keys of these Wero accounts; none is kept in this app (see above). */
    fun removeKeys(accountIds: List<String>) = Unit

}
