package fr.lantabex.pulsar.appcommon.ui

import android.app.Activity
import android.widget.Toast
import fr.bdp.cyberplus.pro.R
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LogoutManager
import org.koin.core.context.GlobalContext

/**
 * The session timed out while [activity] was shown: tells the user, then signs out, back to the
 * start screen, unless the user is already signed out.
 */
fun onSessionTimeOut(activity: Activity, configuration: PulsarConfiguration) {
    if (!configuration.session.authenticated) return
    Toast.makeText(activity, R.string.session_timeout_message, Toast.LENGTH_LONG).show()
    GlobalContext.get().get<LogoutManager>().logout(activity)
}
