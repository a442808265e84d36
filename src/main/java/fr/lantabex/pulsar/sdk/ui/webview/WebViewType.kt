package fr.lantabex.pulsar.sdk.ui.webview

/**
 * The kinds of web view: one that keeps no state, with or without the app's header.
 */
enum class WebViewType {
    STATELESS_WEB_VIEW,
    STATELESS_WEB_VIEW_HEADER
}
