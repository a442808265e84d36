package fr.lantabex.pulsar.sdk.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * The app's web view: loads the page of the intent (by a form POST of its parameters when it has
 * some) under its title; the header type shows the title bar.
 */
class WebViewActivity : AbstractActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        val webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
        }
        setContentView(webView)
        title = intent.getStringExtra(EXTRA_TITLE)
        if (intent.getSerializableExtra(EXTRA_TYPE) != WebViewType.STATELESS_WEB_VIEW_HEADER) supportActionBar?.hide()
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val postParams = intent.getSerializableExtra(EXTRA_POST_PARAMS) as? Map<String, String>
        if (postParams.isNullOrEmpty()) {
            webView.loadUrl(url)
        } else {
            val body = Uri.Builder().apply { postParams.forEach { (name, value) -> appendQueryParameter(name, value) } }
                .build().encodedQuery.orEmpty()
            webView.postUrl(url, body.toByteArray())
        }
    }

    companion object {
        const val EXTRA_URL = "web_view_url"
        const val EXTRA_TITLE = "web_view_title"
        const val EXTRA_TYPE = "web_view_type"
        const val EXTRA_POST_PARAMS = "web_view_post_params"

        fun createIntent(context: Context, url: String, title: String, type: WebViewType, postParams: Map<String, String>): Intent =
            Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_POST_PARAMS, HashMap(postParams))
    }
}
