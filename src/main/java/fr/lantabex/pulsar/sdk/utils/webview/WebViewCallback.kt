package fr.lantabex.pulsar.sdk.utils.webview

/**
 * What a web-view client reports: the page loaded, a load error, a link to open outside, and no
 * application to open it.
 */
interface WebViewCallback {
    fun onPageLoaded()
    fun onError(error: Throwable)
    fun openUrl(url: String)
    fun onActivityNotFound()
}
