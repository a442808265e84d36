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

    @JvmStatic
    fun takeOff(context: Context) {
        applicationContext = context.applicationContext
    }

    @JvmStatic
    fun getApplicationContext(): Context =
        checkNotNull(applicationContext) { "Airship has not taken off" }
}
