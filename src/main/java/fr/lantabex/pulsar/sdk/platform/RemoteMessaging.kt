package fr.lantabex.pulsar.sdk.platform

/**
 * A push message as the device's push service delivered it; getPlatformMessage() is that
 * service's own message object (a Firebase RemoteMessage on Google devices).
 */
fun interface RemoteMessaging {
    fun getPlatformMessage(): Any?
}
