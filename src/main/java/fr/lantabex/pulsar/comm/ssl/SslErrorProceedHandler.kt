package fr.lantabex.pulsar.comm.ssl

import android.webkit.SslErrorHandler

/**
 * Answers a WebView certificate error: goes on only when [proceedOnError] is set (test servers),
 * cancels the load otherwise.
 */
class SslErrorProceedHandler(private val proceedOnError: Boolean = false) {

    fun handleSslError(handler: SslErrorHandler) {
        if (proceedOnError) handler.proceed() else handler.cancel()
    }
}
