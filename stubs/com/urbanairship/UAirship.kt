/*
 * Stand-in for Airship's SDK (com.urbanairship:urbanairship-core), which no reachable registry
 * serves. Keeps the application context Airship was taken off with, and what was handed to it.
 */
package com.urbanairship

import android.content.Context

object UAirship {

    @Volatile
    private var applicationContext: Context? = null

    /** The push token Airship was last given, null before any. */
    @Volatile
    var pushToken: String? = null
        internal set

    /** The data of each push message handed to Airship, in order. */
    val receivedMessages: MutableList<Map<String, String>> = java.util.concurrent.CopyOnWriteArrayList()

    /** The screens reported to Airship's analytics as viewed, in order. */
    val trackedScreens: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** Reports [screen] as viewed (Airship's analytics trackScreen). */
    @JvmStatic
    fun trackScreen(screen: String) {
        trackedScreens += screen
    }

    /** The user the push notifications are tied to (Airship's named user), null for none. */
    @Volatile
    var namedUserId: String? = null
        private set

    /** Ties the device's notifications to namedUserId (Airship's contact identify). */
    @JvmStatic
    fun identify(namedUserId: String) {
        this.namedUserId = namedUserId
    }

    /** Unties the device's notifications from any user (Airship's contact reset). */
    @JvmStatic
    fun resetContact() {
        namedUserId = null
    }

    @JvmStatic
    fun takeOff(context: Context) {
        applicationContext = context.applicationContext
    }

    @JvmStatic
    fun getApplicationContext(): Context =
        checkNotNull(applicationContext) { "Airship has not taken off" }
}
