package fr.lantabex.pulsar.sdk.utils.discreetmode

import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The user's discreet mode (amounts hidden), kept in the user preferences; off until turned on.
 */
class DiscreetModeUseCase(private val preferences: AndroidUserPreferencesWrapper) {

    fun isDiscreetModeEnabled(): Single<Boolean> = Single.fromCallable { preferences.getBoolean(KEY, false) }

    fun setDiscreetModeEnabled(enabled: Boolean): Completable = Completable.fromAction { preferences.putBoolean(KEY, enabled) }

    private companion object {
        const val KEY = "PREF_KEY_DISCREET_MODE"
    }
}
