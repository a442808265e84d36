package fr.lantabex.pulsar.sdk.datasource.keepalive

import android.app.Activity
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.lifecycle.PulsarActivityCallback
import fr.lantabex.pulsar.sdk.utils.lifecycle.PulsarApplicationLifeCycleCallback

/**
 * Watches the session's time-out: when the signed-in user comes back to the app after more than
 * the keepAlive timeout (seconds) in the background, the first screen shown is handed to the
 * app's session time-out callback (PulsarSDK.registerSessionTimeOutCallBack).
 */
class SessionAwareDelegate(
    private val configuration: PulsarConfiguration,
    private val now: () -> Long = System::currentTimeMillis
) : PulsarApplicationLifeCycleCallback, PulsarActivityCallback {

    @Volatile
    private var backgroundSince: Long? = null

    @Volatile
    private var timedOut = false

    override fun onApplicationBackground() {
        backgroundSince = now()
    }

    override fun onApplicationForeground() {
        val since = backgroundSince ?: return
        backgroundSince = null
        timedOut = configuration.session.authenticated && now() - since > configuration.keepAlive.timeout * 1000L
    }

    override fun onActivityResumed(activity: Activity) {
        if (timedOut) {
            timedOut = false
            PulsarSDK.onSessionTimeOut(activity)
        }
    }
}
