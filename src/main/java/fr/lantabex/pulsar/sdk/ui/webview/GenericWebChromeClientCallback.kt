package fr.lantabex.pulsar.sdk.ui.webview

/**
 * What a web view's chrome client reports to its presenter.
 */
interface GenericWebChromeClientCallback
