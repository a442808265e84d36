package fr.lantabex.pulsar.sdk.utils

import android.util.Log
import fr.lantabex.pulsar.sdk.utils.analytics.performance.ApplicationPerformanceManager

/**
 * What the app's logging tree does besides writing the log: errors (and worse) are reported to
 * the performance monitoring.
 */
class LoggingTreeDelegate(private val performanceManager: ApplicationPerformanceManager) {

    fun log(priority: Int, message: String, throwable: Throwable?) {
        if (priority >= Log.ERROR) performanceManager.reportError(message, throwable)
    }
}
