package fr.lantabex.pulsar.sdk.ui.lifecycle

/**
 * The screens the app reports to Airship when shown: each activity class with its screen name.
 */
interface AirshipScreenProvider {
    fun getTrackedScreens(): List<Pair<Class<*>, String>>
}
