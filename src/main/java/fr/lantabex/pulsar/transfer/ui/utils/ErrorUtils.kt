package fr.lantabex.pulsar.transfer.ui.utils

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import java.io.IOException

/**
 * The kind of a failure as the analytics tags name it: the bank's error code, "reseau" for a
 * network failure, "technique" for anything else.
 */
fun Throwable.errorType(): String = when (this) {
    is BAPIException -> code.ifEmpty { "bapi" }
    is IOException -> "reseau"
    else -> "technique"
}
