package fr.lantabex.pulsar.sdk.utils.notification

/**
 * The push and in-app messaging service (Airship): screens viewed are reported to it for its
 * targeting.
 */
fun interface AirshipProvider {
    fun trackScreen(screen: String)
}
