package fr.lantabex.pulsar.dev.log

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.LoggingTreeDelegate
import timber.log.Timber

/**
 * The app's log: each line goes to the system log, tagged with the application id and the calling
 * class (as Timber's debug tree names it), and to the delegate, which reports errors to the
 * performance monitoring.
 */
class LoggingTree(
    private val pulsarConfiguration: PulsarConfiguration,
    private val loggingTreeDelegate: LoggingTreeDelegate
) : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, pulsarConfiguration.application.id + "|" + tag.orEmpty(), message, t)
        loggingTreeDelegate.log(priority, message, t)
    }
}
