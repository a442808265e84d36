package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType

/**
 * Opens [url] in the app's web-view screen, titled [title].
 */
fun Activity.openWebView(url: String, title: String = "", type: WebViewType = WebViewType.STATELESS_WEB_VIEW) {
    startActivity(GenericWebViewActivity.createIntent(this, WebViewConfig(url, title, type)))
}

/**
 * [openWebView] from a fragment's screen.
 */
fun Fragment.openWebView(url: String, title: String = "", type: WebViewType = WebViewType.STATELESS_WEB_VIEW) {
    requireActivity().openWebView(url, title, type)
}
