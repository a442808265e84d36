package fr.lantabex.pulsar.comm.bapi.error

import com.google.gson.Gson

/**
 * Error answer (non-2xx) of a bank server. [statusCode] is the HTTP status; [code] and [message]
 * come from the JSON body `{"code": "...", "message": "..."}`. Without such a body, [code] is ""
 * and [message] is "HTTP <status>".
 */
class BAPIException(
    val statusCode: Int,
    val code: String,
    override val message: String
) : RuntimeException(message) {

    private class ErrorBody(val code: String? = null, val message: String? = null)

    companion object {
        /** Reads [body] as an error body; any other body keeps only the status. */
        fun fromResponse(statusCode: Int, body: String, gson: Gson): BAPIException {
            val error = runCatching { gson.fromJson(body, ErrorBody::class.java) }.getOrNull()
            return BAPIException(
                statusCode,
                error?.code.orEmpty(),
                error?.message?.takeIf { it.isNotBlank() } ?: "HTTP $statusCode"
            )
        }
    }
}

/**
 * True when the server named a form field to correct: its code is one of [ExceptionCodeEnum].
 */
fun BAPIException.errorRequiresAction(): Boolean = ExceptionCodeEnum.entries.any { it.code == code }

/**
 * True for a functional refusal (4xx with a server code) tied to no field: the server message is
 * shown to the user as it is.
 */
fun BAPIException.hasToBeDisplayedOnly(): Boolean =
    statusCode in 400..499 && code.isNotEmpty() && !errorRequiresAction()

/**
 * Same as [hasToBeDisplayedOnly]: an error about the whole request whose message is shown.
 */
fun BAPIException.isGlobalBapiExceptionAndHasToBeDisplayed(): Boolean = hasToBeDisplayedOnly()
