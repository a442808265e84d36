/*
 * Hosts the DPW web view. It builds the web-view config from the DPW URL in the login
 * configuration, adds two toolbar names, and creates the DPW fragment with that config. Going back
 * logs the user out first, then hands over to the default back handling.
 */
package fr.lantabex.pulsar.login.ui.onboarding

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.configuration.LoginParams
import fr.lantabex.pulsar.login.configuration.loginConfiguration
import fr.lantabex.pulsar.sdk.configuration.getParameter
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LogoutManager
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import org.koin.android.ext.android.inject

internal class DpwForProtectedUsersWebviewActivity :
    GenericWebViewActivity() {

    private val logoutManager: LogoutManager by inject()

    override fun onBackNavigation(): Boolean {
        // Logout runs before super, so the session ends even when the default handling then leaves
        // the screen.
        this.logout()
        return super.onBackNavigation()
    }

    private fun logout() {
        logoutManager.logout(this)
    }

    private fun getDpwUrl(): String {
        return loginConfiguration(appConfiguration).getParameter(
            LoginParams.DPW_FOR_PROTECTED_USERS
        )
    }

    override fun createWebViewConfig() = WebViewConfig(
        url = getDpwUrl(),
        header = " ",
        webViewHeader = WebViewType.STATELESS_WEB_VIEW_HEADER,
        toolbarNames = listOf(
            getString(R.string.dpw_protected_users_menu_title),
            getString(R.string.dpw_protected_users_securpass_action)
        )
    )

    override fun createFragment(
        config: WebViewConfig,
        postParams: String?
    ) =
        DpwForProtectedUsersWebViewFragment.newInstance(
            config,
            postParams
        )
}
