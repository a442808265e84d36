package fr.lantabex.pulsar.sdk.utils.extension.io

import java.io.InputStream

/**
 * The whole stream read as UTF-8 text; the stream is closed.
 */
fun InputStream.streamToString(): String = bufferedReader(Charsets.UTF_8).use { it.readText() }
