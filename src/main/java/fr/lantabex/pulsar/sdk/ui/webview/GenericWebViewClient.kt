/*
 * Routes a WebView's navigation and load events to a WebViewCallback. Link taps that pass every
 * check in processClickOnUrl are taken out of the web view and sent to callback.openUrl, and all
 * other navigations load in place. Load errors are reported only when they come from the host of
 * the page already shown. SSL errors go to the injected SslErrorProceedHandler. UrlParser does the
 * parsing, host extraction and URL cleaning that these checks rely on.
 */
package fr.lantabex.pulsar.sdk.ui.webview

import android.content.ActivityNotFoundException
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import fr.lantabex.pulsar.comm.ssl.SslErrorProceedHandler
import fr.lantabex.pulsar.sdk.ui.WebviewOnMainMainUrlException
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.url.UrlParser
import fr.lantabex.pulsar.sdk.utils.webview.WebViewCallback

import timber.log.Timber

open class GenericWebViewClient(
    val callback: WebViewCallback,
    private val sslErrorProceedHandler: SslErrorProceedHandler,
    private val urlParser: UrlParser,
) : WebViewClient() {
    /**
     * Fires for every finished page load, including pages reached after a redirect.
     */
    override fun onPageFinished(view: WebView, url: String) {
        Timber.d("WebView finish loading $url")
        callback.onPageLoaded()
    }

    /**
     * Errors from any other host, such as a resource embedded on the page, are not passed to the
     * callback.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (isSameHost(request, view)) {
            Timber.d("WebView finish loading ${error?.description}")
            callback.onError(WebviewOnMainMainUrlException(error?.description.toString(), request?.url.toString()))
        }
    }

    /**
     * The SslError is not inspected here, so the outcome rests entirely on what
     * sslErrorProceedHandler does with the SslErrorHandler.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        Timber.d("WebView received ssl error")
        sslErrorProceedHandler.handleSslError(handler)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return processClickOnUrl(request, view)
    }

    private fun processClickOnUrl(request: WebResourceRequest?, view: WebView?): Boolean {
        val reviewedUrl = urlParser.parseUrl(request?.url)
        // All four conditions must hold: the URL parses, it differs from the current page, it
        // matches no ignored path, and a user gesture triggered it. Redirects and script-driven
        // loads therefore stay in the web view.
        if (reviewedUrl != null && !isSameUrl(request, view) && !isIgnoredUrl(reviewedUrl) && hasUserGesture(request)) {
            try {
                callback.openUrl(reviewedUrl)
            } catch (e: ActivityNotFoundException) {
                // The URL still counts as handled when no app can open it, so the web view does
                // not load it either.
                callback.onActivityNotFound()
            }
            return true
        }
        // Returning false lets the web view load the URL itself.
        return false
    }

    private fun isSameHost(request: WebResourceRequest?, view: WebView?): Boolean {
        val requestedHost = request?.url?.host
        val webviewHost = urlParser.extractHost(view?.url)
        // Kotlin's nullable equals treats two nulls as equal, so a request without a host matches
        // a view whose host cannot be extracted.
        return requestedHost.equals(webviewHost)
    }

    private fun isSameUrl(request: WebResourceRequest?, view: WebView?): Boolean {
        // When the request is null, this becomes the text "null" instead of failing.
        val requestedUrl = request?.url.toString()
        val loadedUrl = view?.url
        return loadedUrl != null && urlParser.cleanUrl(requestedUrl) == urlParser.cleanUrl(loadedUrl)
    }

    private fun isIgnoredUrl(url: String): Boolean {
        // This is a substring match anywhere in the URL, so a listed path also matches when it
        // carries a query string or sits on any host.
        return ignoredPaths.any { url.contains(it) }
    }

    private fun hasUserGesture(request: WebResourceRequest?): Boolean {
        return request?.hasGesture().orFalse()
    }

    companion object {
        private val bankPrefixes =
            listOf("", "banque-de-savoie-", "dupuy-de-parseval-", "marze-", "credit-maritime-mediterranee-", "credit-maritime-grand-ouest-", "bpalc-lu-")
        private val betaSuffixes = listOf("", "-beta")
        /**
         * Every prefix is paired with every suffix, so 7 prefixes and 2 suffixes give 14 login
         * paths. With the two fixed entries, ignoredPaths holds 16 strings.
         */
        private val loginPaths = bankPrefixes.map { prefix ->
            "/%prefix%se-connecter%suffix%/".replace("%prefix%", prefix)
        }.flatMap { path ->
            betaSuffixes.map { suffix ->
                path.replace("%suffix%", suffix)
            }
        }

        // URLs that stay in the web view instead of being handed to the callback
        private val ignoredPaths = listOf(
            "espace-client-redirection/pega/end-form",
            "espace-client-redirection/close-webview",
        ) + loginPaths
    }
}
