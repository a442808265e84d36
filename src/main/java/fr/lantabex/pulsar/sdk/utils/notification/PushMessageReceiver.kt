package fr.lantabex.pulsar.sdk.utils.notification

import fr.lantabex.pulsar.sdk.platform.RemoteMessaging

/**
 * Receives the device's push token and messages; the app registers its receivers with
 * PulsarSDK.addPushMessageReceivers. Every receiver gets every message and acts only on its own.
 */
interface PushMessageReceiver {
    fun onNewToken(token: String)
    fun onMessageReceived(message: RemoteMessaging)
}
