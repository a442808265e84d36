/*
 * Opens the Verypop loyalty page in a stateless web view, with its URL read from the loyalty
 * module's parameters.
 */
package fr.lantabex.pulsar.loyaltyblue.ui.webview

import fr.lantabex.pulsar.loyaltyblue.R
import fr.lantabex.pulsar.loyaltyblue.configuration.LoyaltyParams
import fr.lantabex.pulsar.loyaltyblue.configuration.findModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.getParameter
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdkblue.ui.webview.BlueSJRWebViewActivity

internal class VerypopWebViewActivity : BlueSJRWebViewActivity() {

    /**
     * Throws if the loyalty module is missing from the Pulsar configuration, because the lookup
     * uses first. VERYPOP_URL_KEY is listed in the module's params.
     */
    private fun getUrl(): String = getPulsarConfiguration().findModuleConfiguration().getParameter(LoyaltyParams.VERYPOP_URL_KEY)

    private fun getWebViewTitle(): String = getString(R.string.verypop_web_view_title)

    /**
     * Builds the config on each call from the configured URL and a localised title, in a stateless
     * web view.
     */
    override fun getWebViewConfig() = WebViewConfig(this.getUrl(), this.getWebViewTitle(), WebViewType.STATELESS_WEB_VIEW)

    /**
     * Partner code tied to this page only.
     */
    override fun getPartnerCode() = "VERYPOP"
}
