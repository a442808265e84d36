package fr.lantabex.pulsar.sdk.ui.lifecycle

import android.app.Activity
import fr.lantabex.pulsar.sdk.utils.lifecycle.PulsarActivityCallback
import java.lang.ref.WeakReference

/**
 * The screen the user is on: the activity resumed last, until it is destroyed.
 */
class PulsarActivityProvider : PulsarActivityCallback {

    @Volatile
    private var current: WeakReference<Activity>? = null

    val currentActivity: Activity?
        get() = current?.get()

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) current = null
    }
}
