package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.comm.bapi.error.BAPIException

/**
 * The last error the server gave for the transfer being typed in: its code (a(), one of
 * ExceptionCodeEnum's when it points at a field) and its message; both empty when there is none.
 */
data class TransferError(var code: String = "", var message: String = "") {
    /** The label shown for the error. */
    val label: String get() = message

    fun a(): String = code
    fun c(value: String) { code = value }
    fun d(value: String) { message = value }

    companion object {
        /** The error the server gave, with its code and message. */
        fun fromException(exception: BAPIException) = TransferError(exception.code, exception.message)
    }
}
