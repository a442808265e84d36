package fr.lantabex.pulsar.sdk.utils.notification

import fr.lantabex.pulsar.sdk.platform.RemoteMessaging

/**
 * Hands the push token and messages to the platform's Airship receiver (the Google one here),
 * which keeps Airship's own messages.
 */
class NotificationReceiverProvider(private val airshipReceiver: AirshipNotificationReceiver) : PushMessageReceiver {

    override fun onNewToken(token: String) = airshipReceiver.onNewToken(token)

    override fun onMessageReceived(message: RemoteMessaging) = airshipReceiver.onMessageReceived(message)
}
