/*
 * Serves the screen-to-name table from getScreenNames as the tracked screens, reading it once when
 * the provider is built.
 */
package fr.lantabex.pulsar.appblueb2b.ui.lifecycle

import fr.lantabex.pulsar.sdk.ui.lifecycle.AirshipScreenProvider

class PulsarAirshipScreenProvider : AirshipScreenProvider {
    private val screens: List<Pair<Class<*>, String>> = getScreenNames()

    override fun getTrackedScreens(): List<Pair<Class<*>, String>> = screens
}
