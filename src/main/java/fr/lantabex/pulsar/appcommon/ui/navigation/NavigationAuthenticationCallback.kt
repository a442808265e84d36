package fr.lantabex.pulsar.appcommon.ui.navigation

import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import io.reactivex.rxjava3.core.Completable

/**
 * After a sign-in, loads the counts the bottom navigation shows as badges on its tabs.
 */
class NavigationAuthenticationCallback(private val bottomNavigationManager: BottomNavigationManager) : AuthenticationCallback {

    override fun onAuthenticationSuccess(): Completable = bottomNavigationManager.loadBadges()
}
