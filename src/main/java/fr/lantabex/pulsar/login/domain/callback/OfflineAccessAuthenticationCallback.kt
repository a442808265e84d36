package fr.lantabex.pulsar.login.domain.callback

import fr.lantabex.pulsar.quickbalancesdk.configuration.isQuickBalanceAvailable
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import io.reactivex.rxjava3.core.Completable

/**
 * After each sign-in, grants the signed-in user the access without signing in (the quick
 * balance) when it is available, else withdraws any such access kept on the device.
 * offlineAccessUserId tells who has it.
 */
class OfflineAccessAuthenticationCallback(
    private val configuration: PulsarConfiguration,
    private val preferences: AndroidUserPreferencesWrapper
) : AuthenticationCallback {

    val offlineAccessUserId: String?
        get() = preferences.getString(KEY, null)

    override fun onAuthenticationSuccess(): Completable = Completable.fromAction {
        preferences.putString(KEY, configuration.currentUser.userId.takeIf { configuration.isQuickBalanceAvailable() })
    }

    private companion object {
        const val KEY = "offline_access_user"
    }
}
