package fr.lantabex.pulsar.comm.utils.network

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Fails a request with [NoConnectivityException] before sending it when the device is offline.
 */
class ConnectivityInterceptor(private val networkUtils: AndroidNetworkUtils) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!networkUtils.isConnected()) throw NoConnectivityException()
        return chain.proceed(chain.request())
    }
}

/**
 * The device has no connected network.
 */
class NoConnectivityException : IOException("No network connection")
