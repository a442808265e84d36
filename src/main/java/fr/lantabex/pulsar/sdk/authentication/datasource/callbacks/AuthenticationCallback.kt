package fr.lantabex.pulsar.sdk.authentication.datasource.callbacks

import io.reactivex.rxjava3.core.Completable

/**
 * Work a part of the app does once the user has signed in; the SDK runs each registered callback
 * after a successful sign-in.
 */
interface AuthenticationCallback {
    fun onAuthenticationSuccess(): Completable
}
