package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.comm.bapi.error.BAPIException

/**
 * The last error the server gave for the transfer being typed in: its code (one of
 * ExceptionCodeEnum's when it points at a field) and its message; both empty when there is none.
 */
data class TransferError(var code: String = "", var message: String = "") {
    /** The label shown for the error. */
    val label: String get() = message

    companion object {
        /** The error the server gave, with its code and message. */
        fun fromException(exception: BAPIException) = TransferError(exception.code, exception.message)
    }
}
