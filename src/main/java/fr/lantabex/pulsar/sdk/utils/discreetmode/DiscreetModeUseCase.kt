package fr.lantabex.pulsar.sdk.utils.discreetmode

import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The user's discreet-mode setting (amounts hidden), kept per signed-in user in the user
 * preferences. After sign-in, a setting left on while the DISCREET_MODE flag is off is turned
 * off.
 */
class DiscreetModeUseCase(
    private val preferences: AndroidUserPreferencesWrapper,
    private val configuration: PulsarConfiguration
) : AuthenticationCallback {

    fun isDiscreetModeEnabled(): Single<Boolean> = Single.fromCallable { preferences.getBoolean(key(), false) }

    fun setDiscreetModeEnabled(enabled: Boolean): Completable = Completable.fromAction { preferences.putBoolean(key(), enabled) }

    override fun onAuthenticationSuccess(): Completable =
        if (configuration.isFeatureEnabled(GeneralFeatures.DISCREET_MODE)) Completable.complete()
        else setDiscreetModeEnabled(false)

    private fun key() = "discreet_mode_" + configuration.currentUser.userId
}
