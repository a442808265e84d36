package fr.lantabex.pulsar.sdk.ui.webview

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * A screen holding one web page: the fragment of [createFragment] showing [createWebViewConfig],
 * with a form body to post when the intent carries WEB_VIEW_POST_PARAMS_KEY. Back (the up button
 * or the system back) asks [onBackNavigation], which closes the screen by default.
 */
abstract class GenericWebViewActivity : AbstractActivity() {

    abstract fun createWebViewConfig(): WebViewConfig

    abstract fun createFragment(config: WebViewConfig, postParams: String?): Fragment

    override val containerId: Int = CONTAINER_ID

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackNavigation()
            }
        })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(CONTAINER_ID, createFragment(createWebViewConfig(), intent.getStringExtra("WEB_VIEW_POST_PARAMS_KEY")))
                .commitNow()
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

    private companion object {
        const val CONTAINER_ID = 0x7f0e0001
    }
}
