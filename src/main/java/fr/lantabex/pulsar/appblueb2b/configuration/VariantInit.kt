package fr.lantabex.pulsar.appblueb2b.configuration

import android.app.Application
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import timber.log.Timber

/**
 * Set-up of the build variant, run before the SDK starts. This app ships one variant, the release
 * one, which has nothing of its own to set up beyond noting which configuration it starts with.
 */
object VariantInit {

    fun setUp(application: Application, pulsarConfiguration: PulsarConfiguration) {
        Timber.i("%s starts with %d modules", application.packageName, pulsarConfiguration.moduleConfigurations.size)
    }
}
