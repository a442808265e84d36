package fr.lantabex.pulsar.sdk.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * The app's web-view screen: loads the URL of its [WebViewConfig] (intent extra
 * [EXTRA_WEB_VIEW_CONFIG]), titled with the config's header when it shows one.
 */
open class GenericWebViewActivity : AbstractActivity() {

    protected lateinit var webView: WebView
        private set

    /**
     * The page to load, from the intent by default.
     */
    protected open fun createWebViewConfig(): WebViewConfig =
        intent.getSerializableExtra(EXTRA_WEB_VIEW_CONFIG) as WebViewConfig

    override fun initView(savedInstanceState: Bundle?) {
        val config = createWebViewConfig()
        webView = WebView(this).apply { webViewClient = android.webkit.WebViewClient() }
        setContentView(webView)
        if (config.webViewHeader == WebViewType.STATELESS_WEB_VIEW_HEADER && config.header.isNotBlank()) {
            title = config.header
        }
        webView.loadUrl(config.url)
    }

    companion object {
        const val EXTRA_WEB_VIEW_CONFIG = "WEB_VIEW_CONFIG_PARCELABLE_KEY"

        fun createIntent(context: Context, config: WebViewConfig): Intent =
            Intent(context, GenericWebViewActivity::class.java).putExtra(EXTRA_WEB_VIEW_CONFIG, config)
    }
}
