package fr.lantabex.pulsar.sdk.ui.webview

import java.io.Serializable

/**
 * What a web-view screen loads: the URL, the title shown in its header, the kind of web view and
 * the labels of its toolbar actions. Serializable, to travel in an Intent or a Bundle.
 */
data class WebViewConfig(
    val url: String,
    val header: String,
    val webViewHeader: WebViewType,
    val toolbarNames: List<String> = emptyList()
) : Serializable
