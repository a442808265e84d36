package fr.lantabex.pulsar.sdk.utils.lifecycle

/**
 * Told when the whole application comes to the foreground or goes to the background.
 */
interface PulsarApplicationLifeCycleCallback {
    fun onApplicationForeground()
    fun onApplicationBackground()
}
