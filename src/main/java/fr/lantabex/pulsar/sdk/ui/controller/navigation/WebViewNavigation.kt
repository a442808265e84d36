package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.sdk.ui.webview.WebViewActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType

/**
 * Opens [url] in the app's web view under [title]; with [postParams] the page is loaded by a form
 * POST of them. With [resultLauncher] the web view's result comes back to the launcher's callback.
 */
fun Activity.openWebView(
    url: String,
    title: String,
    type: WebViewType,
    postParams: Map<String, String> = emptyMap(),
    resultLauncher: ActivityResultLauncher<Intent>? = null
) {
    val intent = WebViewActivity.createIntent(this, url, title, type, postParams)
    if (resultLauncher != null) resultLauncher.launch(intent) else startActivity(intent)
}

/**
 * [Activity.openWebView] from a fragment's activity.
 */
fun Fragment.openWebView(url: String, title: String, type: WebViewType) =
    requireActivity().openWebView(url, title, type)
