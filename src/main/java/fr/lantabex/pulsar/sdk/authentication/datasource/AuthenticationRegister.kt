package fr.lantabex.pulsar.sdk.authentication.datasource

import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import io.reactivex.rxjava3.core.Completable

/**
 * The device's register of sign-ins: every identifier that started one, with the time of its
 * latest start, kept in the user preferences.
 */
class AuthenticationRegister(
    private val preferences: AndroidUserPreferencesWrapper,
    private val now: () -> Long = System::currentTimeMillis
) {

    fun register(identifier: String): Completable = Completable.fromAction {
        val others = registered().filterKeys { it != identifier }
        preferences.putStringSet(KEY, (others + (identifier to now())).map { "${it.key}=${it.value}" }.toSet())
    }

    /**
     * Each registered identifier with the time (epoch milliseconds) it last started a sign-in.
     */
    fun registered(): Map<String, Long> =
        preferences.getStringSet(KEY, emptySet()).orEmpty().associate { it.substringBeforeLast('=') to it.substringAfterLast('=').toLong() }

    private companion object {
        const val KEY = "authentication_register"
    }
}
