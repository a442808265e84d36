package fr.lantabex.pulsar.sdk.authentication.datasource.callbacks

import io.reactivex.rxjava3.core.Completable

/**
 * Work a part of the app does when a user is removed from the device (its memorised identifier
 * forgotten); the SDK runs each registered callback from PulsarSDK.removeUser.
 */
interface RemoveUserCallback {
    fun onRemoveUser(userId: String): Completable
}
