package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType

/**
 * Opens [url] in the app's web-view screen, titled [title]; with [postParams] the page is loaded
 * by a form POST of them. With [resultLauncher] the screen's result comes back to the launcher's
 * callback.
 */
fun Activity.openWebView(
    url: String,
    title: String = "",
    type: WebViewType = WebViewType.STATELESS_WEB_VIEW,
    postParams: Map<String, String> = emptyMap(),
    resultLauncher: ActivityResultLauncher<Intent>? = null
) {
    val intent = GenericWebViewActivity.createIntent(this, WebViewConfig(url, title, type))
    if (postParams.isNotEmpty()) {
        val body = Uri.Builder().apply { postParams.forEach { (name, value) -> appendQueryParameter(name, value) } }
        intent.putExtra(GenericWebViewActivity.EXTRA_POST_PARAMS, body.build().encodedQuery)
    }
    if (resultLauncher != null) resultLauncher.launch(intent) else startActivity(intent)
}

/**
 * [openWebView] from a fragment's screen.
 */
fun Fragment.openWebView(url: String, title: String = "", type: WebViewType = WebViewType.STATELESS_WEB_VIEW) {
    requireActivity().openWebView(url, title, type)
}
