package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.User
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Ends the session: closes it on the server (without waiting), forgets the connected user and the
 * answers cached for it, and goes back to the start screen (LOGIN_STARTUP) over the closed task.
 */
class LogoutManager(
    private val sessionManager: SessionManager,
    private val configuration: PulsarConfiguration,
    private val navigationRouter: NavigationRouter,
    private val cacheManager: CacheManager
) {
    fun logout(activity: Activity) {
        sessionManager.closeSession().onErrorComplete().subscribeOn(Schedulers.io()).subscribe()
        configuration.currentUser = User()
        cacheManager.invalidate { true }
        configuration.session.authenticated = false
        navigationRouter.goBackTo(activity, NavigationKey.LOGIN_STARTUP)
        activity.finishAffinity()
    }
}
