package fr.lantabex.pulsar.appcommon.utils.analytics.performance

import android.os.SystemClock
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterParser
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameters
import fr.lantabex.pulsar.sdk.utils.analytics.performance.ApplicationPerformanceManager
import fr.lantabex.pulsar.sdk.utils.analytics.performance.TimerKey
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/**
 * The app's performance measures. No monitoring service is part of this build: a measure (a
 * timer's duration, an error reported) is kept in [measures] while collecting is on, and written
 * to the log while logging is on. The server's digital parameters switch collecting on or off
 * with the COLLECT flag of their "performance" module.
 */
class PulsarPerformanceManager : ApplicationPerformanceManager, AuthenticationCallback, DigitalParameterParser {

    @Volatile
    private var isCollectEnabled = false

    @Volatile
    private var isLogEnabled = false

    private val startTimes = ConcurrentHashMap<TimerKey, Long>()

    /** The measures collected, oldest first. */
    val measures: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    override fun configure(isCollectEnabled: Boolean, isLogEnabled: Boolean) {
        this.isCollectEnabled = isCollectEnabled
        this.isLogEnabled = isLogEnabled
    }

    override fun startTimer(key: TimerKey) {
        startTimes[key] = SystemClock.elapsedRealtime()
    }

    /**
     * Measures the time since the timer started; a timer not started measures nothing.
     */
    override fun stopTimer(key: TimerKey) {
        val start = startTimes.remove(key) ?: return
        record("$key: ${SystemClock.elapsedRealtime() - start} ms")
    }

    override fun reportError(message: String, throwable: Throwable?) {
        record("error: $message${throwable?.let { " ($it)" }.orEmpty()}")
    }

    /**
     * Nothing to measure at sign-in.
     */
    override fun onAuthenticationSuccess(): Completable = Completable.complete()

    override fun parse(parameters: DigitalParameters) {
        parameters.modules?.get(MODULE)?.features?.get(COLLECT)?.let { isCollectEnabled = it }
    }

    private fun record(measure: String) {
        if (isCollectEnabled) measures += measure
        if (isLogEnabled) Timber.i("Performance %s", measure)
    }

    private companion object {
        const val MODULE = "performance"
        const val COLLECT = "COLLECT"
    }
}
