package fr.lantabex.pulsar.sdkblue.ui.webview

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkblue.datasource.wapi.api.LoyaltyWapiFacade
import fr.lantabex.pulsar.sdkblue.datasource.wapi.model.jetonreroutage.SJROutsideGroupTokenWapi
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * A partner's web page opened with a rerouting token (SJR): the screen asks the WAPI for a token
 * towards [getPartnerCode], then loads [getWebViewConfig]'s URL with the token as its "jeton"
 * query parameter, under the config's title. A refused token shows the error and closes the
 * screen.
 */
abstract class BlueSJRWebViewActivity : AbstractActivity() {

    private val configuration: PulsarConfiguration by inject()

    private val loyaltyWapiFacade: LoyaltyWapiFacade by inject()

    private val schedulerProvider: SchedulerProvider by inject()

    private var tokenRequest: Disposable? = null

    protected lateinit var webView: WebView
        private set

    fun getPulsarConfiguration(): PulsarConfiguration = configuration

    abstract fun getWebViewConfig(): WebViewConfig

    abstract fun getPartnerCode(): String

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
        }
        setContentView(webView)
        val config = getWebViewConfig()
        title = config.header
        tokenRequest = loyaltyWapiFacade.postSJROustsideGroupToken(SJROutsideGroupTokenWapi(getPartnerCode()))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ token ->
                webView.loadUrl(Uri.parse(config.url).buildUpon().appendQueryParameter("jeton", token).build().toString())
            }, { error ->
                displayGenericError(error) { finish() }
            })
    }

    override fun onDestroy() {
        tokenRequest?.dispose()
        super.onDestroy()
    }
}
