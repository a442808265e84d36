package fr.lantabex.pulsar.sdk.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * The app's web-view screen: loads the URL of its [WebViewConfig] (intent extra
 * [EXTRA_WEB_VIEW_CONFIG]), titled with the config's header when it shows one. A screen whose
 * [createFragment] gives a fragment shows the page in that fragment instead (with a form body to
 * post when the intent carries WEB_VIEW_POST_PARAMS_KEY). Back (the up button or the system back)
 * asks [onBackNavigation], which closes the screen by default.
 */
open class GenericWebViewActivity : AbstractActivity() {

    protected lateinit var webView: WebView
        private set

    /**
     * The page to load, from the intent by default.
     */
    @Suppress("DEPRECATION")
    protected open fun createWebViewConfig(): WebViewConfig =
        intent.getSerializableExtra(EXTRA_WEB_VIEW_CONFIG) as WebViewConfig

    /**
     * The fragment showing the page, null to show it in this screen's own web view.
     */
    protected open fun createFragment(config: WebViewConfig, postParams: String?): Fragment? = null

    override val containerId: Int = CONTAINER_ID

    override fun initView(savedInstanceState: Bundle?) {
        val config = createWebViewConfig()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackNavigation()
            }
        })
        val fragment = if (savedInstanceState == null) createFragment(config, intent.getStringExtra("WEB_VIEW_POST_PARAMS_KEY")) else null
        if (fragment != null) {
            setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
            supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment).commitNow()
            return
        }
        webView = WebView(this).apply { webViewClient = android.webkit.WebViewClient() }
        setContentView(webView)
        if (config.webViewHeader == WebViewType.STATELESS_WEB_VIEW_HEADER && config.header.isNotBlank()) {
            title = config.header
        }
        webView.loadUrl(config.url)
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
