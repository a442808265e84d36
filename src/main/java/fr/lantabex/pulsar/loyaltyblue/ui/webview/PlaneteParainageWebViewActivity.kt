/*
 * Opens the referral partner page in a stateless web view, with its URL taken from the loyalty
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

class PlaneteParainageWebViewActivity : BlueSJRWebViewActivity() {

    /**
     * Fails with an exception if the loyalty module is not in the Pulsar configuration, since
     * findModuleConfiguration uses first. The key must be one of those listed in the module's
     * params.
     */
    private fun getUrl(): String =
        getPulsarConfiguration().findModuleConfiguration().getParameter(LoyaltyParams.PLANETEPARAINAGE_URL_KEY)

    private fun getWebViewTitle(): String = getString(R.string.planete_parainage_web_view_title)

    /**
     * Reads the URL and title afresh each time it is called, using the activity's resources and
     * configuration.
     */
    override fun getWebViewConfig() = WebViewConfig(this.getUrl(), this.getWebViewTitle(), WebViewType.STATELESS_WEB_VIEW)

    /**
     * Fixed partner code for this page, kept apart from the one in VerypopWebViewActivity.
     */
    override fun getPartnerCode() = "PLANETE_PARTENAIRE"
}
