package fr.lantabex.pulsar.appcommon.ui.controller

import android.app.Activity
import android.net.Uri
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkHandler
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationProvider
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter

/**
 * The app's handler of links (deep links, notifications): the deep-link handler opens the screen
 * the link names; a link to no screen of this app opens the coming-soon screen, when a module of
 * the configuration maps it.
 */
class NavigationAggregator(
    configuration: PulsarConfiguration,
    private val deepLinkHandler: DeepLinkHandler
) : NavigationProvider {

    private val navigationRouter = NavigationRouter(configuration)

    override fun navigate(activity: Activity, uri: Uri): Boolean {
        if (deepLinkHandler.handle(activity, uri)) return true
        val comingSoon = navigationRouter.createIntent(activity, NavigationKey.COMING_SOON) ?: return false
        activity.startActivity(comingSoon)
        return true
    }
}
