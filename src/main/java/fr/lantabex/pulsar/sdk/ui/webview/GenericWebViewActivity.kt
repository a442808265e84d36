package fr.lantabex.pulsar.sdk.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * A screen holding one web page: [createWebViewConfig] (by default the intent's
 * [EXTRA_WEB_VIEW_CONFIG]) shown by the fragment of [createFragment], with a form body to post when
 * the intent carries WEB_VIEW_POST_PARAMS_KEY; without a fragment, loaded in a plain web view,
 * titled with the config's header. Back (the up button or the system back) asks
 * [onBackNavigation], which closes the screen by default.
 */
open class GenericWebViewActivity : AbstractActivity() {

    @Suppress("DEPRECATION")
    open fun createWebViewConfig(): WebViewConfig = intent.getSerializableExtra(EXTRA_WEB_VIEW_CONFIG) as WebViewConfig

    open fun createFragment(config: WebViewConfig, postParams: String?): Fragment? = null

    override val containerId: Int = CONTAINER_ID

    override fun initView(savedInstanceState: Bundle?) {
        val config = createWebViewConfig()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackNavigation()
            }
        })
        val fragment = createFragment(config, intent.getStringExtra("WEB_VIEW_POST_PARAMS_KEY"))
        if (fragment == null) {
            val webView = WebView(this).apply { webViewClient = WebViewClient() }
            setContentView(webView)
            if (config.webViewHeader == WebViewType.STATELESS_WEB_VIEW_HEADER && config.header.isNotBlank()) {
                title = config.header
            }
            webView.loadUrl(config.url)
            return
        }
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment).commitNow()
        }
    }

    override fun onNavigateBack() {
        onBackNavigation()
    }

    /**
     * Leaves the page; true when the back was handled.
     */
    open fun onBackNavigation(): Boolean {
        finish()
        return true
    }

    companion object {
        const val EXTRA_WEB_VIEW_CONFIG = "WEB_VIEW_CONFIG_PARCELABLE_KEY"
        private const val CONTAINER_ID = 0x7f0e0001

        fun createIntent(context: Context, config: WebViewConfig): Intent =
            Intent(context, GenericWebViewActivity::class.java).putExtra(EXTRA_WEB_VIEW_CONFIG, config)
    }
}
