package fr.lantabex.pulsar.sdk.authentication.ui

import android.app.Activity
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import io.reactivex.rxjava3.core.Completable

/**
 * How the app signs its user in; the app registers one with
 * PulsarSDK.registerAuthenticationProvider. PulsarSDK.startAuthentication runs
 * prepareAuthentication, then startAuthentication on the main thread once it completes.
 */
interface LoginAuthentProvider {
    fun prepareAuthentication(): Completable
    fun startAuthentication(activity: Activity, user: UserParameters)
}
