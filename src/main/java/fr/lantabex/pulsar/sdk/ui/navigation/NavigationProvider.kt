package fr.lantabex.pulsar.sdk.ui.navigation

import android.app.Activity
import android.net.Uri

/**
 * Opens the screen a link names (a deep link, a notification's link); set with
 * PulsarSDK.setNavigation. False when it opens nothing.
 */
fun interface NavigationProvider {
    fun navigate(activity: Activity, uri: Uri): Boolean
}
