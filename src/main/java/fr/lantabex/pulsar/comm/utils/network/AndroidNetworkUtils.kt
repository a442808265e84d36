/*
 * Reports whether the device has a connected network, which ConnectivityInterceptor checks before
 * each request.
 */
package fr.lantabex.pulsar.comm.utils.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a connected network.
 */
class AndroidNetworkUtils(context: Context) {

    /**
     * Taken from the application context so that the manager holds no activity.
     */
    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * A missing active network counts as not connected.
     */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true
}
