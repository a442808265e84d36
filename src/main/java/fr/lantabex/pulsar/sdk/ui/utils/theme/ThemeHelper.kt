package fr.lantabex.pulsar.sdk.ui.utils.theme

import androidx.appcompat.app.AppCompatDelegate
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled

/**
 * The app's day/night theme: it follows the system's when the DARK_MODE flag is on, else the
 * app stays in day mode.
 */
class ThemeHelper(private val configuration: PulsarConfiguration) {

    fun getNightMode(): Int =
        if (configuration.isFeatureEnabled(GeneralFeatures.DARK_MODE)) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        else AppCompatDelegate.MODE_NIGHT_NO
}
