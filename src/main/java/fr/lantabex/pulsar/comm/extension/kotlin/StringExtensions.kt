package fr.lantabex.pulsar.comm.extension.kotlin

import java.net.URLEncoder

/**
 * URL encoding (UTF-8, form style) of this text.
 */
fun String.encode(): String = URLEncoder.encode(this, "UTF-8")
