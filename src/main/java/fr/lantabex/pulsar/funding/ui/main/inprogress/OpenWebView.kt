package fr.lantabex.pulsar.funding.ui.main.inprogress

import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType

/**
 * Offers to open a WebView screen.
 * @property [url] Address to load in the web view.
 * @property [title] Title of the web view screen.
 * @property [type] Kind of web view to open.
 * @see [Effect]
 */
data class OpenWebView(
    val url: String,
    val title: String = "",
    val type: WebViewType = WebViewType.STATELESS_WEB_VIEW
) : Effect
