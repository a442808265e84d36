package fr.lantabex.pulsar.sdk.utils.analytics.performance

/**
 * Measures the app's performance for the monitoring service: named timers, and errors reported.
 * The app binds its implementation in Koin.
 */
interface ApplicationPerformanceManager {

    /**
     * isCollectEnabled: measures are sent to the service; isLogEnabled: each measure is logged.
     */
    fun configure(isCollectEnabled: Boolean, isLogEnabled: Boolean)

    fun startTimer(key: TimerKey)

    fun stopTimer(key: TimerKey)

    fun reportError(message: String, throwable: Throwable?)
}

/**
 * The timers the app measures. DISPLAY_START_UP: from the end of the SDK's set-up to the first
 * screen shown.
 */
enum class TimerKey {
    DISPLAY_START_UP
}
