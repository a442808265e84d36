package fr.lantabex.pulsar.sdk.ui.webview

import android.net.Uri
import android.webkit.GeolocationPermissions
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * Loads the configured page in the view and follows it: the progress ends when the page is
 * loaded, a failure is shown, links leaving the page open outside, back closes the web view.
 * The permission and file requests of pages are refused: no page of the app asks for them.
 */
open class GenericWebViewPresenter(scheduler: SchedulerProvider) :
    AbstractPresenter<GenericWebViewContract.View>(scheduler), GenericWebViewContract.Presenter {

    private var config: WebViewConfig? = null
    private var postParams: String? = null

    override fun init(webViewConfig: WebViewConfig, postParams: String?) {
        config = webViewConfig
        this.postParams = postParams
    }

    override fun start() {
        val webViewConfig = config ?: return
        view.showProgress()
        view.load(
            webViewConfig.url,
            webViewConfig.header,
            webViewConfig.webViewHeader == WebViewType.STATELESS_WEB_VIEW_HEADER,
            postParams.orEmpty()
        )
    }

    override fun onPageLoaded() = view.hideProgress()

    override fun onError(error: Throwable) {
        view.hideProgress()
        view.showError(error)
    }

    override fun openUrl(url: String) = view.openExternalUrl(url)

    override fun onActivityNotFound() = Unit

    override fun onPermissionResult(isGranted: Boolean) = Unit

    override fun onFileChooserResult(result: Array<Uri>?) = Unit

    override fun onWebPermissionResult(id: Int, isGranted: Boolean) = Unit

    override fun onFallbackRequested(requestID: String, fallbackAvailable: Boolean) = Unit

    override fun onGeolocationPermission(origin: String?, callback: GeolocationPermissions.Callback?, isGranted: Boolean) {
        callback?.invoke(origin, false, false)
    }

    override fun onBackPressed() = view.closeWebView()
}
