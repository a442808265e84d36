package fr.lantabex.pulsar.sdk.platform

import android.content.Context
import java.security.Security
import javax.net.ssl.SSLContext
import timber.log.Timber

/**
 * Makes sure the device's security provider can open the TLS 1.2 connections the bank's servers
 * require. Google Play services' provider update (ProviderInstaller) is not available here, so
 * the platform's own provider is checked and a failure logged.
 */
class SslProviderInstaller {

    fun install(context: Context) {
        try {
            SSLContext.getInstance("TLSv1.2").init(null, null, null)
            Timber.d("TLS provider ready: %s", Security.getProviders().firstOrNull()?.name)
        } catch (e: Exception) {
            Timber.e(e, "No TLS 1.2 provider on this device")
        }
    }
}
