package fr.lantabex.pulsar.comm.utils.base64

import android.util.Base64

/**
 * Base64 (standard alphabet, no line break) of UTF-8 text.
 */
object AndroidBase64Encoder {
    fun encode(value: String): String = Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
