package fr.lantabex.pulsar.comm

import okhttp3.Interceptor

/**
 * Adds the application's name and version to every request, as headers "X-Application-Name" and
 * "X-Application-Version".
 */
fun appInfoInterceptor(appName: String, appVersion: String): Interceptor = Interceptor { chain ->
    chain.proceed(
        chain.request().newBuilder()
            .header("X-Application-Name", appName)
            .header("X-Application-Version", appVersion)
            .build()
    )
}
