/*
 * Connects Firebase messaging callbacks to Airship. New push tokens are handed to Airship's
 * Firebase integration. An incoming message is processed only when it is a Firebase RemoteMessage
 * that the inherited Airship check accepts.
 */
package fr.lantabex.pulsar.gms.airship

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.UAirship
import com.urbanairship.push.fcm.AirshipFirebaseIntegration
import fr.lantabex.pulsar.sdk.platform.RemoteMessaging
import fr.lantabex.pulsar.sdk.utils.notification.AirshipNotificationReceiver
import fr.lantabex.pulsar.sdk.utils.notification.AirshipProvider
import timber.log.Timber

class AirshipGmsNotificationReceiver(
    context: Context,
    airshipProvider: AirshipProvider
) : AirshipNotificationReceiver(
    context,
    airshipProvider
) {
    override fun onNewToken(token: String) {
        Timber.d("AIRSHIP|Send GMS push token = $token")
        AirshipFirebaseIntegration.processNewToken(UAirship.getApplicationContext(), token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessaging) {
        Timber.d("AIRSHIP|On GMS message received")

        (remoteMessage.getPlatformMessage() as? RemoteMessage)?.takeIf {
            // A platform message of another type, or one whose data fails the Airship check, is
            // ignored without any processing.
            isNotificationMessageFromAirship(it.data)
        }?.let {
            AirshipFirebaseIntegration.processMessageSync(UAirship.getApplicationContext(), it)
        }
    }
}
