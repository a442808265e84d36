package fr.lantabex.pulsar.login.configuration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getParameter

/**
 * Opens the bank's pages for a lost identifier or password: the login parameters
 * LOST_IDENTIFIER_URL and LOST_PASSWORD_URL, in the browser.
 */
internal class LoginWebNavigationProvider(private val configuration: PulsarConfiguration) :
    fr.lantabex.pulsar.sdk.ui.controller.navigation.LoginNavigationProvider {

    override fun lostIdentifier(activity: Activity): Intent = page(LoginParams.LOST_IDENTIFIER_URL)

    override fun lostPassword(activity: Activity): Intent = page(LoginParams.LOST_PASSWORD_URL)

    private fun page(param: LoginParams) =
        Intent(Intent.ACTION_VIEW, Uri.parse(loginConfiguration(configuration).getParameter(param)))
}
