package fr.lantabex.pulsar.sdk.utils.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Hands the screens' lifecycle events to the activity callbacks and, observing the process
 * lifecycle, the application's coming to the foreground (process start) and going to the
 * background (process stop) to the application callbacks, each in list order.
 */
class PulsarActivityLifeCycleCallbacks(
    private val applicationCallbacks: List<PulsarApplicationLifeCycleCallback>,
    private val activityCallbacks: List<PulsarActivityCallback>
) : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) = applicationCallbacks.forEach { it.onApplicationForeground() }

    override fun onStop(owner: LifecycleOwner) = applicationCallbacks.forEach { it.onApplicationBackground() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        activityCallbacks.forEach { it.onActivityCreated(activity) }

    override fun onActivityResumed(activity: Activity) = activityCallbacks.forEach { it.onActivityResumed(activity) }

    override fun onActivityPaused(activity: Activity) = activityCallbacks.forEach { it.onActivityPaused(activity) }

    override fun onActivityDestroyed(activity: Activity) = activityCallbacks.forEach { it.onActivityDestroyed(activity) }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
