package fr.lantabex.pulsar.sdk.utils.notification

import android.content.Context
import fr.lantabex.pulsar.sdk.platform.RemoteMessaging

/**
 * Receives the device push service's token and messages for Airship; each platform (Google,
 * Huawei...) hands them to Airship its own way.
 */
abstract class AirshipNotificationReceiver(
    protected val context: Context,
    protected val airshipProvider: AirshipProvider
) {
    abstract fun onNewToken(token: String)

    abstract fun onMessageReceived(remoteMessage: RemoteMessaging)

    /**
     * True for a message that Airship sent: its data carries Airship's own keys
     * ("com.urbanairship.*").
     */
    protected fun isNotificationMessageFromAirship(data: Map<String, String>): Boolean =
        data.keys.any { it.startsWith(AIRSHIP_KEY_PREFIX) }

    private companion object {
        const val AIRSHIP_KEY_PREFIX = "com.urbanairship."
    }
}
