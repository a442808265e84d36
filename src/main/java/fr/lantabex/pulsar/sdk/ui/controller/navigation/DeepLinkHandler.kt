package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter

/**
 * Opens the screen a link names: the link's last path segment (or its host when it has no path)
 * is a NavigationKey name, in any case ("app://open/tutorial_rib_iban"); its query parameters
 * become the screen's extras.
 */
class DeepLinkHandler(private val navigationRouter: NavigationRouter) {

    /**
     * False, opening nothing, when the link names no key or no module maps it.
     */
    fun handle(activity: Activity, uri: Uri): Boolean {
        val name = (uri.lastPathSegment ?: uri.host).orEmpty()
        val key = NavigationKey.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: return false
        val extras = Bundle().apply { uri.queryParameterNames.forEach { putString(it, uri.getQueryParameter(it)) } }
        val intent = navigationRouter.createIntent(activity, key, NavigationParameters(navigationParameters = extras)) ?: return false
        activity.startActivity(intent)
        return true
    }
}
