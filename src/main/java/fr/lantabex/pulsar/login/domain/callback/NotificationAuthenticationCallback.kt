package fr.lantabex.pulsar.login.domain.callback

import com.urbanairship.UAirship
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.RemoveUserCallback
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import io.reactivex.rxjava3.core.Completable

/**
 * Ties the device's push notifications to the signed-in user (Airship's named user) at each
 * sign-in, and unties them when that user is removed from the device.
 */
class NotificationAuthenticationCallback(private val configuration: PulsarConfiguration) :
    AuthenticationCallback, RemoveUserCallback {

    override fun onAuthenticationSuccess(): Completable =
        Completable.fromAction { UAirship.identify(configuration.currentUser.userId) }

    override fun onRemoveUser(userId: String): Completable = Completable.fromAction {
        if (UAirship.namedUserId == userId) UAirship.resetContact()
    }
}
