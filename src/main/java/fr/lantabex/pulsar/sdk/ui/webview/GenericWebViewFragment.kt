package fr.lantabex.pulsar.sdk.ui.webview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import fr.lantabex.pulsar.comm.ssl.SslErrorProceedHandler
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.utils.url.UrlParser

/**
 * A web page in a fragment. Arguments: WEB_VIEW_CONFIG_PARCELABLE_KEY (the WebViewConfig) and
 * WEB_VIEW_POST_PARAMS_KEY (a form body to post, optional). [menuTitles] are the config's
 * toolbar names; a subclass that [shouldDisplayMenu] adds its options menu.
 */
abstract class GenericWebViewFragment :
    MvpFragment<GenericWebViewContract.View, GenericWebViewContract.Presenter>(),
    GenericWebViewContract.View {

    @Suppress("DEPRECATION")
    protected val configuration: WebViewConfig?
        get() = arguments?.getSerializable("WEB_VIEW_CONFIG_PARCELABLE_KEY") as? WebViewConfig

    protected val menuTitles: List<String?>?
        get() = configuration?.toolbarNames

    protected var webView: WebView? = null
        private set

    open fun getToolbarMenuId(): Int? = null

    open fun shouldDisplayMenu(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).also { webView = it }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(shouldDisplayMenu())
        configuration?.let { presenter.init(it, arguments?.getString("WEB_VIEW_POST_PARAMS_KEY")) }
        webView?.webViewClient = GenericWebViewClient(presenter, SslErrorProceedHandler(), UrlParser())
        super.onViewCreated(view, savedInstanceState)
    }

    override fun load(url: String, title: String, displayActionBar: Boolean, postParams: String, headersParams: Map<String, String>) {
        activity?.title = title
        if (postParams.isEmpty()) webView?.loadUrl(url, headersParams) else webView?.postUrl(url, postParams.toByteArray())
    }

    override fun hideProgress() = Unit

    override fun reload() {
        webView?.reload()
    }

    override fun openExternalUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun finish() {
        activity?.finish()
    }

    override fun showError(error: Throwable) = super.showError(error)

    override fun closeWebView() = finish()

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }
}
