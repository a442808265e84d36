package fr.lantabex.pulsar.sdk.datasource.keepalive

import android.app.Activity
import fr.lantabex.pulsar.comm.extension.rx.subscribeSilently
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.lifecycle.PulsarActivityCallback
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Keeps the signed-in user's session alive while the app is used: when a screen comes to the
 * front and the last keep-alive is older than the keepAlive period (seconds), the session is
 * refreshed on the server, without waiting.
 */
class KeepAliveManager(
    private val sessionManager: SessionManager,
    private val configuration: PulsarConfiguration,
    private val now: () -> Long = System::currentTimeMillis
) : PulsarActivityCallback {

    @Volatile
    private var lastKeepAlive = 0L

    override fun onActivityResumed(activity: Activity) {
        if (!configuration.session.authenticated) return
        val time = now()
        if (time - lastKeepAlive >= configuration.keepAlive.period * 1000L) {
            lastKeepAlive = time
            sessionManager.refreshSession().subscribeSilently(Schedulers.io())
        }
    }
}
