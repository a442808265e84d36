package fr.lantabex.pulsar.sdk

import android.app.Application
import android.content.Context
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.RouteServer
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.dao.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterManager
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.sdk.ui.interstitial.InterstitialHandler
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdk.utils.webview.PulsarCookieWrapper
import fr.lantabex.pulsar.sdkblue.datasource.wapi.WapiDataSource
import java.io.File
import okhttp3.Cache
import okhttp3.CertificatePinner
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import timber.log.Timber

/**
 * Entry point of the SDK, in this order: initialize (builds the network objects and starts the
 * global Koin container with the SDK's own definitions), loadModules (adds the feature modules'
 * Koin definitions), then start. Anything defined in Koin is then reachable with
 * PulsarSDK.get<T>() (org.koin.core.component.get).
 *
 * The SDK's Koin definitions, all single: the PulsarConfiguration, the Android Context and
 * Application, OkHttpClient, CacheManager, RouteResolver (BAPI at rsUrl + bapiPath, WAPI at
 * rsUrl + wapiPath), BAPIDataSource, WapiDataSource, SchedulerProvider, DispatcherProvider, TagManager,
 * AndroidUserPreferencesWrapper, UserDisplayFeaturesDao, NavigationRouter and
 * DigitalParameterManager.
 */
object PulsarSDK : KoinComponent {

    /**
     * Replaces any Koin container started before (a test creates a new Application each time).
     *
     * @param enableCertPin pins the resource server's host to the "sha256/..." pins given as
     * authConfig bapiCertificate and icgCertificate; a host without such a pin is not pinned.
     * @param pulsarCookieWrapper cookie jar of every REST call.
     * @param useBestCache adds a 10 MB HTTP cache in the application's cache folder.
     * @param interceptors added to the HTTP client in the given order.
     */
    fun initialize(
        application: Application,
        configuration: PulsarConfiguration,
        enableCertPin: Boolean,
        pulsarCookieWrapper: PulsarCookieWrapper,
        useBestCache: Boolean,
        vararg interceptors: Interceptor
    ) {
        val client = createHttpClient(application, configuration, enableCertPin, pulsarCookieWrapper, useBestCache, interceptors)
        stopKoin()
        startKoin {
            modules(createSdkModule(application, configuration, client))
        }
    }

    /**
     * Adds the feature modules' Koin definitions; initialize must have run.
     */
    fun loadModules(modules: List<Module>) {
        loadKoinModules(modules)
    }

    /**
     * The interstitial handlers the app registered, in order.
     */
    @Volatile
    var interstitialHandlers: List<InterstitialHandler> = emptyList()
        private set

    fun setInterstitialHandlers(vararg handlers: InterstitialHandler) {
        interstitialHandlers = handlers.toList()
    }

    /**
     * Called once every callback, provider and module is registered.
     */
    fun start() {
        Timber.i("Pulsar SDK started")
    }

    private fun createSdkModule(
        application: Application,
        configuration: PulsarConfiguration,
        client: OkHttpClient
    ) = module {
        single { application }
        single<Context> { application }
        single { configuration }
        single { client }
        single { CacheManager() }
        single {
            val bpce = configuration.envConfig.bpceConfig
            RouteResolver(
                configuration.envConfig.routes,
                mapOf(
                    RouteServer.BAPI to bpce.rsUrl + bpce.bapiPath,
                    RouteServer.WAPI to bpce.rsUrl + configuration.envConfig.cyberConfig.wapiPath
                )
            )
        }
        single { BAPIDataSource(get()) }
        single { WapiDataSource(get()) }
        single { SchedulerProvider() }
        single { DispatcherProvider() }
        single { TagManager() }
        single { AndroidUserPreferencesWrapper(get()) }
        single { UserDisplayFeaturesDao(get()) }
        single { NavigationRouter(get()) }
        single { DigitalParameterManager(get(), get(), get()) }
    }

    private fun createHttpClient(
        application: Application,
        configuration: PulsarConfiguration,
        enableCertPin: Boolean,
        cookieJar: PulsarCookieWrapper,
        useBestCache: Boolean,
        interceptors: Array<out Interceptor>
    ): OkHttpClient = OkHttpClient.Builder()
        .cookieJar(cookieJar)
        .apply {
            interceptors.forEach { addInterceptor(it) }
            if (useBestCache) {
                cache(Cache(File(application.cacheDir, "http"), 10L * 1024 * 1024))
            }
            if (enableCertPin) {
                certificatePinner(createCertificatePinner(configuration))
            }
        }
        .build()

    private fun createCertificatePinner(configuration: PulsarConfiguration): CertificatePinner {
        val host = configuration.envConfig.bpceConfig.rsUrl.toHttpUrl().host
        val pins = with(configuration.authConfig) { listOf(bapiCertificate, icgCertificate) }
            .filter { it.startsWith("sha256/") }
        return CertificatePinner.Builder()
            .apply { if (pins.isNotEmpty()) add(host, *pins.toTypedArray()) }
            .build()
    }
}
