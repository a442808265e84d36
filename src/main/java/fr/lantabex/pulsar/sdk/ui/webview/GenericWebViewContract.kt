/*
 * Pairs the generic web view screen's View with its Presenter. The Presenter also extends
 * WebViewCallback and GenericWebChromeClientCallback, so it can be the callback that
 * GenericWebViewClient reports to. Most View methods default to doing nothing, so an implementer
 * overrides only the ones it needs. The requests the View receives, such as permissions, file
 * choosing and fallback, have matching Presenter methods for the results.
 */
package fr.lantabex.pulsar.sdk.ui.webview

import android.net.Uri
import android.webkit.GeolocationPermissions

import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.webview.WebViewCallback

interface GenericWebViewContract {
    interface View : BaseView<Presenter> {
        fun openFileChooser(mimeTypes: Array<String>?) = Unit
        /**
         * By default no POST body and no extra headers are sent.
         */
        fun load(url: String, title: String, displayActionBar: Boolean, postParams: String = "", headersParams: Map<String, String> = emptyMap())
        fun openDeepLink(deepLink: String) = Unit
        fun saveFile(name: String, data: String) = Unit
        fun shareFile(name: String, data: String, mimeType: String?) = Unit
        fun showProgress() = Unit
        fun saveTypedFile(name: String, fileType: String, data: String) = Unit
        /**
         * Together with load, this is one of six View members that have no default body and must
         * be implemented.
         */
        fun hideProgress()
        fun reload()
        fun openExternalUrl(url: String) = Unit
        fun clearState() = Unit
        fun requestGeolocationPermission(origin: String?, callback: GeolocationPermissions.Callback?) = Unit
        fun finish()
        fun showFallbackDialog(requestID: String, fallbackAvailable: Boolean) = Unit
        fun setUser(user: UserParameters) = Unit
        /**
         * The id goes with the list of permissions, and onWebPermissionResult receives an id of
         * the same type along with the outcome.
         */
        fun requestWebPermissions(id: Int, webPermissions: List<String>) = Unit
        fun hideFallbackDialog(requestID: String, fallbackAvailable: Boolean) = Unit
        override fun showError(error: Throwable)
        fun closeWebView()
    }

    interface Presenter : BasePresenter<View>, WebViewCallback, GenericWebChromeClientCallback {
        /**
         * postParams is null unless the caller supplies it.
         */
        fun init(webViewConfig: WebViewConfig, postParams: String? = null)
        fun onPermissionResult(isGranted: Boolean)
        fun onFileChooserResult(result: Array<Uri>?)
        fun onWebPermissionResult(id: Int, isGranted: Boolean)
        fun onFallbackRequested(requestID: String, fallbackAvailable: Boolean)
        /**
         * This receives the same origin and GeolocationPermissions.Callback that
         * requestGeolocationPermission takes, together with the user's decision.
         */
        fun onGeolocationPermission(origin: String?, callback: GeolocationPermissions.Callback?, isGranted: Boolean)
        fun onBackPressed()
    }
}
