/*
 * Provides an empty Koin module for this environment and the array of OkHttp interceptors for the
 * networking stack.
 */
package fr.lantabex.pulsar.appblueb2b.configuration

import android.content.Context
import fr.lantabex.pulsar.comm.appInfoInterceptor
import fr.lantabex.pulsar.comm.utils.network.AndroidNetworkUtils
import fr.lantabex.pulsar.comm.utils.network.ConnectivityInterceptor
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import okhttp3.Interceptor
import org.koin.dsl.module

fun createEnvInjectionModule() = module {
}

/**
 * Array order puts the connectivity interceptor first and the app-info interceptor, carrying the
 * label and version, second.
 */
fun createInterceptors(
    applicationContext: Context,
    pulsarConfiguration: PulsarConfiguration,
    appLabel: String,
    appVersion: String,
): Array<Interceptor> = arrayOf(
    ConnectivityInterceptor(AndroidNetworkUtils(applicationContext)),
    appInfoInterceptor(appLabel, appVersion)
)
