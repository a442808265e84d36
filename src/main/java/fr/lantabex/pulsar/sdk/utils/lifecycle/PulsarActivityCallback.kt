package fr.lantabex.pulsar.sdk.utils.lifecycle

import android.app.Activity

/**
 * Told of each screen's lifecycle; every event does nothing unless overridden.
 */
interface PulsarActivityCallback {
    fun onActivityCreated(activity: Activity) = Unit
    fun onActivityResumed(activity: Activity) = Unit
    fun onActivityPaused(activity: Activity) = Unit
    fun onActivityDestroyed(activity: Activity) = Unit
}
