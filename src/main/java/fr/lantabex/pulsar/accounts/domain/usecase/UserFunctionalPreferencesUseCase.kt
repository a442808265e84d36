package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The user's functional preferences on the accounts, kept in the user preferences: deferred card
 * payment (off until turned on) and the advanced account settings (off unless set).
 */
class UserFunctionalPreferencesUseCase(private val preferences: AndroidUserPreferencesWrapper) {

    fun isDeferPaymentEnabled(): Single<Boolean> = Single.fromCallable { preferences.getBoolean(KEY_DEFER_PAYMENT, false) }

    fun isAdvancedSettingsActive(): Single<Boolean> = Single.fromCallable { preferences.getBoolean(KEY_ADVANCED_SETTINGS, false) }

    fun setDeferPaymentEnabled(enabled: Boolean): Completable =
        Completable.fromAction { preferences.putBoolean(KEY_DEFER_PAYMENT, enabled) }

    private companion object {
        const val KEY_DEFER_PAYMENT = "PREF_KEY_DEFER_PAYMENT"
        const val KEY_ADVANCED_SETTINGS = "PREF_KEY_ADVANCED_SETTINGS"
    }
}
