package fr.lantabex.pulsar.sdk

import android.app.Application
import android.app.Activity
import android.content.Intent
import android.net.Uri
import fr.lantabex.pulsar.comm.cache.CacheCallBack
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.AuthenticationCallback
import fr.lantabex.pulsar.sdk.authentication.datasource.callbacks.RemoveUserCallback
import fr.lantabex.pulsar.sdk.authentication.ui.LoginAuthentProvider
import fr.lantabex.pulsar.sdk.platform.RemoteMessaging
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationContract
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationProvider
import fr.lantabex.pulsar.sdk.ui.onboarding.Complete
import fr.lantabex.pulsar.sdk.ui.onboarding.FeatureOnboarding
import fr.lantabex.pulsar.sdk.utils.notification.PushMessageReceiver
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import fr.lantabex.pulsar.sdk.dispatcher.EventDispatcher
import fr.lantabex.pulsar.sdk.domain.dao.AppVersionDao
import fr.lantabex.pulsar.sdk.platform.SslProviderInstaller
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkHandler
import fr.lantabex.pulsar.sdk.ui.lifecycle.AirshipScreenRecorder
import fr.lantabex.pulsar.sdk.ui.lifecycle.PulsarActivityProvider
import fr.lantabex.pulsar.sdk.ui.utils.theme.ThemeHelper
import fr.lantabex.pulsar.sdk.utils.discreetmode.DiscreetModeManager
import fr.lantabex.pulsar.sdk.utils.discreetmode.DiscreetModeUseCase
import fr.lantabex.pulsar.sdk.utils.notification.NotificationReceiverProvider
import android.content.Context
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.RouteServer
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.dao.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterManager
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.sdk.ui.interstitial.InterstitialHandler
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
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
import org.koin.core.component.get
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
 * AndroidUserPreferencesWrapper, UserDisplayFeaturesDao, NavigationRouter,
 * DigitalParameterManager, EventDispatcher, DeepLinkHandler, PulsarActivityProvider,
 * AirshipScreenRecorder (over the app's AirshipScreenProvider and AirshipProvider),
 * DiscreetModeUseCase, DiscreetModeManager, ThemeHelper, SslProviderInstaller,
 * NotificationReceiverProvider (over the AirshipNotificationReceiver of the gms module) and
 * AppVersionDao.
 *
 * The app registers, before start: its authentication provider and the callbacks run after a
 * sign-in (addAuthenticationCallbacks), the onboardings gone through before the home
 * (addOnboardings), its navigation (setNavigation), push receivers and session time-out
 * callback. The sign-in (login module) runs onAuthenticationSuccess once the user is signed in,
 * then openHome. initialize forgets every registration made before.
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
        clearRegistrations()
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

    private val authenticationCallbacks = CopyOnWriteArrayList<AuthenticationCallback>()
    private val removeUserCallbacks = CopyOnWriteArrayList<RemoveUserCallback>()
    private val onboardings = CopyOnWriteArrayList<FeatureOnboarding>()
    private val pushMessageReceivers = CopyOnWriteArrayList<PushMessageReceiver>()

    @Volatile
    private var authenticationProvider: LoginAuthentProvider? = null

    @Volatile
    private var sessionTimeOutCallBack: ((Activity, PulsarConfiguration) -> Unit)? = null

    @Volatile
    private var navigation: NavigationContract? = null

    @Volatile
    private var navigationProvider: NavigationProvider? = null

    /**
     * The onboarding screens found at the last sign-in, shown with the home by openHome.
     */
    @Volatile
    private var pendingOnboardings: List<Complete> = emptyList()

    private fun clearRegistrations() {
        authenticationCallbacks.clear()
        removeUserCallbacks.clear()
        onboardings.clear()
        pushMessageReceivers.clear()
        authenticationProvider = null
        sessionTimeOutCallBack = null
        navigation = null
        navigationProvider = null
        pendingOnboardings = emptyList()
        interstitialHandlers = emptyList()
    }

    /**
     * Told of every key the CacheManager drops.
     */
    fun registerCacheCallBack(callBack: CacheCallBack) = get<CacheManager>().registerCallBack(callBack)

    fun registerAuthenticationProvider(provider: LoginAuthentProvider) {
        authenticationProvider = provider
    }

    /**
     * Called with the screen the user comes back to once the session timed out, and the
     * configuration.
     */
    fun registerSessionTimeOutCallBack(callBack: (Activity, PulsarConfiguration) -> Unit) {
        sessionTimeOutCallBack = callBack
    }

    /**
     * Run after each sign-in of the app's user, in the given order (see onAuthenticationSuccess).
     */
    fun addAuthenticationCallbacks(vararg callbacks: AuthenticationCallback) {
        authenticationCallbacks.addAll(callbacks)
    }

    fun addRemoveUserCallbacks(vararg callbacks: RemoveUserCallback) {
        removeUserCallbacks.addAll(callbacks)
    }

    /**
     * navigation gives the home; navigationProvider opens the screens links name.
     */
    fun setNavigation(navigation: NavigationContract, navigationProvider: NavigationProvider) {
        this.navigation = navigation
        this.navigationProvider = navigationProvider
    }

    /**
     * Gone through after each sign-in, before the home, in the given order.
     */
    fun addOnboardings(vararg featureOnboardings: FeatureOnboarding) {
        onboardings.addAll(featureOnboardings)
    }

    fun addPushMessageReceivers(vararg receivers: PushMessageReceiver) {
        pushMessageReceivers.addAll(receivers)
    }

    /**
     * Signs the user in with the registered provider: prepareAuthentication, then, on the main
     * thread, startAuthentication with the configuration's user parameters.
     */
    fun startAuthentication(activity: Activity): Disposable {
        val provider = checkNotNull(authenticationProvider) { "No authentication provider registered" }
        return provider.prepareAuthentication()
            .observeOn(get<SchedulerProvider>().ui())
            .subscribe(
                { provider.startAuthentication(activity, get<PulsarConfiguration>().userParameters) },
                { Timber.e(it, "Authentication could not be prepared") }
            )
    }

    /**
     * What follows a sign-in of the app's user, before the home: each authentication callback in
     * turn (a failing one is logged and the next runs), then each onboarding's decision, kept for
     * openHome: the screen of its first Complete step, or nothing when it emits none or fails.
     */
    fun onAuthenticationSuccess(): Completable =
        Completable.concat(authenticationCallbacks.map { callback ->
            Completable.defer { callback.onAuthenticationSuccess() }
                .doOnError { Timber.e(it, "Authentication callback %s failed", callback.javaClass.simpleName) }
                .onErrorComplete()
        }).andThen(
            Observable.fromIterable(onboardings.toList())
                .concatMapMaybe { onboarding ->
                    Observable.defer { onboarding.onboardingSteps() }
                        .ofType(Complete::class.java)
                        .firstElement()
                        .doOnError { Timber.e(it, "Onboarding %s failed", onboarding.id) }
                        .onErrorComplete()
                }
                .toList()
                .doOnSuccess { pendingOnboardings = it }
                .ignoreElement()
        )

    /**
     * Opens the home in a new task, with the onboarding screens found at sign-in above it: the
     * first onboarding shows first, each closing onto the next, the last onto the home.
     */
    fun openHome(context: Context) {
        val router = get<NavigationRouter>()
        val home = navigation?.createHomeIntent(context)
            ?: router.createIntent(context, NavigationKey.ACCOUNTS_SYNTHESIS)
            ?: return Timber.e("No home screen to open")
        val steps = pendingOnboardings.mapNotNull { router.createIntent(context, it.navigationKey, it.parameters) }
        pendingOnboardings = emptyList()
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivities((listOf(home) + steps.reversed()).toTypedArray())
    }

    /**
     * Runs each remove-user callback for userId, in registration order.
     */
    fun removeUser(userId: String): Completable =
        Completable.concat(removeUserCallbacks.map { callback -> Completable.defer { callback.onRemoveUser(userId) } })

    /**
     * Hands the timed-out session's screen to the app's time-out callback, unless the screen
     * handles the time-out itself (AbstractActivity.onTimeoutSettings).
     */
    fun onSessionTimeOut(activity: Activity) {
        if ((activity as? AbstractActivity)?.onTimeoutSettings() == true) return
        sessionTimeOutCallBack?.invoke(activity, get())
    }

    /**
     * Opens the screen link names, through the app's navigation provider; false when none opens.
     */
    fun navigateTo(activity: Activity, link: Uri): Boolean = navigationProvider?.navigate(activity, link) ?: false

    /**
     * Where the platform's push service hands its token and messages, each to every registered
     * receiver. (Firebase's messaging service, which would call them, needs Play services' cloud
     * messaging classes that this build lacks.)
     */
    fun onNewPushToken(token: String) = pushMessageReceivers.forEach { it.onNewToken(token) }

    fun onPushMessageReceived(message: RemoteMessaging) = pushMessageReceivers.forEach { it.onMessageReceived(message) }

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
        single { EventDispatcher() }
        single { DeepLinkHandler(get()) }
        single { PulsarActivityProvider() }
        single { AirshipScreenRecorder(get(), get()) }
        single { DiscreetModeUseCase(get(), get()) }
        single { DiscreetModeManager(get()) }
        single { ThemeHelper(get()) }
        single { SslProviderInstaller() }
        single { NotificationReceiverProvider(get()) }
        single { AppVersionDao(get(), get()) }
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
