package fr.lantabex.pulsar.sdk.ui.lifecycle

import android.app.Activity
import fr.lantabex.pulsar.sdk.utils.lifecycle.PulsarActivityCallback
import fr.lantabex.pulsar.sdk.utils.notification.AirshipProvider

/**
 * Reports each tracked screen to Airship under its name when it comes to the front.
 */
class AirshipScreenRecorder(
    private val screenProvider: AirshipScreenProvider,
    private val airshipProvider: AirshipProvider
) : PulsarActivityCallback {

    override fun onActivityResumed(activity: Activity) {
        screenProvider.getTrackedScreens()
            .firstOrNull { it.first == activity.javaClass }
            ?.let { airshipProvider.trackScreen(it.second) }
    }
}
