package fr.lantabex.pulsar.gms.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.platform.RemoteMessaging

/**
 * Firebase's push service for the app: hands the push token and each message to the SDK's
 * receivers (PulsarSDK.onNewPushToken, PulsarSDK.onPushMessageReceived).
 */
class PulsarFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) = PulsarSDK.onNewPushToken(token)

    override fun onMessageReceived(message: RemoteMessage) = PulsarSDK.onPushMessageReceived(RemoteMessaging { message })
}
