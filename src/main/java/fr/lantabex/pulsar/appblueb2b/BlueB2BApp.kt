/*
 * Bootstraps the application process: onCreate reads an EnvConfiguration, sets up the SDK variant,
 * then initializes the Pulsar SDK, starts the startup timer, installs the SSL provider and applies
 * the night-mode theme, in that order. initPulsar does most of the work: it initializes PulsarSDK
 * with network interceptors, loads one combined list of dependency-injection modules, and then
 * registers cache, authentication, navigation, onboarding, deep-link, risk and push hooks before
 * calling start(). The private helpers resolve their collaborators with get(), and each of them is
 * called only after initPulsar has loaded the modules. The class holds one piece of state, a
 * CompositeDisposable that keeps the risk-assessment subscription.
 */
package fr.lantabex.pulsar.appblueb2b

import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner

import fr.lantabex.pulsar.accounts.configuration.getAccountsModule
import fr.lantabex.pulsar.accounts.domain.callback.AccountAuthenticationCallBack
import fr.lantabex.pulsar.accounts.domain.provider.AccountProvider
import fr.lantabex.pulsar.accounts.domain.usecase.synthesis.SynthesisHelper
import fr.lantabex.pulsar.accountsblueb2b.configuration.getAccountsBlueModule
import fr.lantabex.pulsar.accountssdk.configuration.getAccountsSdkModule
import fr.lantabex.pulsar.appblueb2b.configuration.B2bNavigationConfiguration
import fr.lantabex.pulsar.appblueb2b.configuration.EnvConfiguration
import fr.lantabex.pulsar.appblueb2b.configuration.VariantInit
import fr.lantabex.pulsar.appblueb2b.configuration.createEnvInjectionModule
import fr.lantabex.pulsar.appblueb2b.configuration.createInterceptors
import fr.lantabex.pulsar.appblueb2b.configuration.getInjectionModules
import fr.lantabex.pulsar.appblueb2b.configuration.getPulsarAppModule
import fr.lantabex.pulsar.appblueb2b.configuration.getPulsarCommonAppModule
import fr.lantabex.pulsar.appblueb2b.ui.controller.PulsarLoginAuthentProvider
import fr.lantabex.pulsar.appblueb2b.ui.controller.ShortcutAuthenticationCallBack
import fr.lantabex.pulsar.appcommon.configuration.createAppCommonModule
import fr.lantabex.pulsar.appcommon.configuration.getAppCommonModule
import fr.lantabex.pulsar.appcommon.ui.controller.NavigationAggregator
import fr.lantabex.pulsar.appcommon.ui.navigation.BottomNavigationManager
import fr.lantabex.pulsar.appcommon.ui.navigation.NavigationAuthenticationCallback
import fr.lantabex.pulsar.appcommon.ui.onSessionTimeOut
import fr.lantabex.pulsar.appcommon.ui.onboarding.directdebit.DirectDebitApplicationTutorial
import fr.lantabex.pulsar.appcommon.ui.onboarding.newsandtips.b2b.NewsAndTipsB2BTutorial
import fr.lantabex.pulsar.appcommon.ui.onboarding.ribiban.RibIbanApplicationTutorial
import fr.lantabex.pulsar.appcommon.utils.analytics.performance.PulsarPerformanceManager
import fr.lantabex.pulsar.appcommonb2b.configuration.getAppCommonB2BModule
import fr.lantabex.pulsar.appcommonb2b.ui.onboarding.navigationb2b.NewNavigationB2BTutorial
import fr.lantabex.pulsar.cards.configuration.getCardModule
import fr.lantabex.pulsar.cards.domain.onboarding.steps.CardOnBoardingUseCase
import fr.lantabex.pulsar.cards.domain.usecase.CardAuthenticationCallBack
import fr.lantabex.pulsar.cards.provider.CardProvider
import fr.lantabex.pulsar.checkbook.configuration.getCheckbookModule
import fr.lantabex.pulsar.coach.configuration.getCoachModule
import fr.lantabex.pulsar.comm.cache.CacheCallBack
import fr.lantabex.pulsar.comm.cache.CachedResourceKey
import fr.lantabex.pulsar.comm.extension.rx.runCompletable
import fr.lantabex.pulsar.configuration.getGmsModule
import fr.lantabex.pulsar.contact.configuration.getContactModule
import fr.lantabex.pulsar.contact.domain.usecase.ContactNavigationBadgeProvider
import fr.lantabex.pulsar.dev.log.LoggingTree
import fr.lantabex.pulsar.directdebit.configuration.getDirectDebitModule
import fr.lantabex.pulsar.docupload.configuration.getDocUploadModule
import fr.lantabex.pulsar.funding.configuration.getFundingModule
import fr.lantabex.pulsar.insurancesb2b.configuration.getInsurancesB2BModule
import fr.lantabex.pulsar.insurancessdk.configuration.getInsurancesSdkModule
import fr.lantabex.pulsar.login.configuration.getLoginModule
import fr.lantabex.pulsar.login.domain.callback.NotificationAuthenticationCallback
import fr.lantabex.pulsar.login.domain.callback.OfflineAccessAuthenticationCallback
import fr.lantabex.pulsar.login.domain.login.MaintenanceNoticeManager
import fr.lantabex.pulsar.login.domain.onboarding.steps.IncentiveOptInOnBoarding
import fr.lantabex.pulsar.login.domain.onboarding.steps.InterstitialOnBoarding
import fr.lantabex.pulsar.login.domain.onboarding.steps.NewsOnBoarding
import fr.lantabex.pulsar.login.domain.onboarding.steps.SecurPassOnBoarding
import fr.lantabex.pulsar.login.ui.onboarding.DpwForProtectedUsersUseCase
import fr.lantabex.pulsar.operationtraysviewblue.configuration.getOperationTraysViewInjectionModule
import fr.lantabex.pulsar.profileb2b.configuration.getProfileB2BModule
import fr.lantabex.pulsar.profilesdk.configuration.getProfileSdkModule
import fr.lantabex.pulsar.profilesdk.ui.interstitial.emailmobile.EmailMobileInterstitialHandler
import fr.lantabex.pulsar.promo.configuration.getPromoModule
import fr.lantabex.pulsar.promo.domain.usecase.PromoUseCase
import fr.lantabex.pulsar.quickbalancesdk.configuration.getQuickBalanceSdkModule
import fr.lantabex.pulsar.risk.configuration.getRiskModule
import fr.lantabex.pulsar.risk.domain.logRiskError
import fr.lantabex.pulsar.risk.domain.logRiskInfo
import fr.lantabex.pulsar.risk.domain.model.InitFlag
import fr.lantabex.pulsar.risk.domain.usecase.RiskAssessmentUseCase
import fr.lantabex.pulsar.risk.domain.usecase.RiskAuthenticationCallback
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.authentication.configuration.getAuthentModules
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager
import fr.lantabex.pulsar.sdk.datasource.keepalive.SessionAwareDelegate
import fr.lantabex.pulsar.sdk.dispatcher.EventDispatcher
import fr.lantabex.pulsar.sdk.domain.digitalparameter.DigitalParameterManager
import fr.lantabex.pulsar.sdk.platform.SslProviderInstaller
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkHandler
import fr.lantabex.pulsar.sdk.ui.deeplink.DeepLinkTutorialStepManager
import fr.lantabex.pulsar.sdk.ui.lifecycle.AirshipScreenRecorder
import fr.lantabex.pulsar.sdk.ui.lifecycle.PulsarActivityProvider
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationBadgeManager
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationContract
import fr.lantabex.pulsar.sdk.ui.utils.theme.ThemeHelper
import fr.lantabex.pulsar.sdk.utils.analytics.performance.ApplicationPerformanceManager
import fr.lantabex.pulsar.sdk.utils.analytics.performance.TimerKey
import fr.lantabex.pulsar.sdk.utils.discreetmode.DiscreetModeManager
import fr.lantabex.pulsar.sdk.utils.discreetmode.DiscreetModeUseCase
import fr.lantabex.pulsar.sdk.utils.extension.rx.addDisposable
import fr.lantabex.pulsar.sdk.utils.lifecycle.PulsarActivityCallback
import fr.lantabex.pulsar.sdk.utils.lifecycle.PulsarActivityLifeCycleCallbacks
import fr.lantabex.pulsar.sdk.utils.lifecycle.PulsarApplicationLifeCycleCallback
import fr.lantabex.pulsar.sdk.utils.LoggingTreeDelegate
import fr.lantabex.pulsar.sdk.utils.notification.NotificationReceiverProvider
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdk.utils.update.UpdateNotifier
import fr.lantabex.pulsar.sdk.utils.webview.PulsarCookieWrapper
import fr.lantabex.pulsar.securpass.configuration.getSecurPassModule
import fr.lantabex.pulsar.securpass.data.notification.PulsarSecurPassPushReceiver
import fr.lantabex.pulsar.securpass.domain.usecase.SecurPassAuthenticationCallback
import fr.lantabex.pulsar.securpass.ui.lifecycle.SecurPassApplicationCallback
import fr.lantabex.pulsar.settings.configuration.getSettingsModule
import fr.lantabex.pulsar.subscription.configuration.getSubscriptionModule
import fr.lantabex.pulsar.subscriptionmanagement.configuration.getSubscriptionManagementModule
import fr.lantabex.pulsar.transfer.configuration.getTransferInjectionModule
import fr.lantabex.pulsar.transferb2b.configuration.getTransferB2BInjectionModule
import fr.lantabex.pulsar.transferblueb2b.configuration.getTransferBlueInjectionModule

import io.reactivex.rxjava3.disposables.CompositeDisposable

import org.koin.android.ext.android.get
import org.koin.core.component.get

import timber.log.Timber

/**
 * Android creates one instance of this Application subclass per process and calls its onCreate
 * before any activity, service or receiver is created, so every setup step here runs ahead of the
 * UI.
 */
class BlueB2BApp : Application() {

    /**
     * Collects the subscription made in initRiskAssessment; nothing in this class disposes it, so
     * that chain runs until it completes or fails, or until the process ends.
     */
    private val disposables = CompositeDisposable()

    /**
     * Fetches the performance manager from PulsarSDK and calls configure(false, false) before
     * startTimer; because onCreate calls this after initPulsar, the DISPLAY_START_UP interval
     * begins after SDK setup has finished.
     */
    private fun initStartUpPerformance() {
        val manager = PulsarSDK.get<ApplicationPerformanceManager>()
        manager.configure(false, false)
        manager.startTimer(TimerKey.DISPLAY_START_UP)
    }

    /**
     * Resolves nine onboarding steps from the same PulsarSDK instance and hands them to
     * addOnboardings in the listed order, then installs two new interstitial handlers, one for
     * creating and one for updating the pro email.
     */
    private fun registerOnboardings(pulsarSdk: PulsarSDK) {
        pulsarSdk.addOnboardings(
            pulsarSdk.get<DpwForProtectedUsersUseCase>(),
            pulsarSdk.get<NewNavigationB2BTutorial>(),
            pulsarSdk.get<SecurPassOnBoarding>(),
            pulsarSdk.get<InterstitialOnBoarding>(),
            pulsarSdk.get<CardOnBoardingUseCase>(),
            pulsarSdk.get<IncentiveOptInOnBoarding>(),
            pulsarSdk.get<NewsOnBoarding>(),
            pulsarSdk.get<NewsAndTipsB2BTutorial>(),
            pulsarSdk.get<DirectDebitApplicationTutorial>()
        )

        pulsarSdk.setInterstitialHandlers(
            EmailMobileInterstitialHandler.EmailProCreateHandler(),
            EmailMobileInterstitialHandler.EmailProUpdateHandler()
        )
    }

    /**
     * Builds the app-common module first, because it seeds the module list loaded below; its
     * timberInit lambda plants a LoggingTree that wraps whatever PulsarPerformanceManager
     * createAppCommonModule passes in, so when Timber logging starts depends on when that lambda
     * is invoked.
     */
    private fun initPulsar(envConf: EnvConfiguration) {
        val appCommonModule = createAppCommonModule(
            applicationContext = this,
            configuration = envConf.pulsarConfiguration,
            timberInit = { pulsarPerformanceManager ->
                Timber.plant(
                    LoggingTree(
                        pulsarConfiguration = envConf.pulsarConfiguration,
                        loggingTreeDelegate = LoggingTreeDelegate(pulsarPerformanceManager)
                    )
                )
            }
        )

        // Inside this block the receiver is the PulsarSDK object, so bare calls such as get,
        // loadModules and start go to it, and this@with hands that same object to the private
        // helpers.
        with(PulsarSDK) {
            // initialize runs before loadModules and the registrations that follow; certificate
            // pinning follows envConf.isEnabled, best-cache use is off, and the spread operator
            // unpacks the interceptor array that createInterceptors returns into the vararg
            // parameter.
            initialize(
                application = this@BlueB2BApp,
                configuration = envConf.pulsarConfiguration,
                enableCertPin = envConf.isEnabled,
                pulsarCookieWrapper = PulsarCookieWrapper(),
                useBestCache = false,
                interceptors = *createInterceptors(
                    applicationContext = this@BlueB2BApp,
                    pulsarConfiguration = envConf.pulsarConfiguration,
                    "bdpPRO",
                    "24090502"
                )
            )

            // The successive plus calls start from appCommonModule and build one list, so every
            // feature and configuration module is loaded in a single call; the get calls from here
            // to the end of initPulsar look up types defined by these modules.
            loadModules(
                appCommonModule.plus(
                    getAuthentModules()
                )
                    .plus(getLoginModule())
                    .plus(getTransferInjectionModule())
                    .plus(getSecurPassModule())
                    .plus(getCardModule())
                    .plus(getAccountsModule())
                    .plus(getAccountsSdkModule())
                    .plus(getQuickBalanceSdkModule())
                    .plus(getContactModule())
                    .plus(getSettingsModule())
                    .plus(createEnvInjectionModule())
                    .plus(getAppCommonModule())
                    .plus(getAppCommonB2BModule())
                    .plus(getPulsarAppModule())
                    .plus(getPulsarCommonAppModule())
                    .plus(getProfileSdkModule())
                    .plus(getProfileB2BModule())
                    .plus(getPromoModule())
                    .plus(getRiskModule())
                    .plus(getCoachModule())
                    .plus(getInjectionModules())
                    .plus(getSubscriptionModule())
                    .plus(getSubscriptionManagementModule())
                    .plus(getGmsModule())
                    .plus(getTransferBlueInjectionModule())
                    .plus(getAccountsBlueModule())
                    .plus(getOperationTraysViewInjectionModule())
                    .plus(getInsurancesSdkModule())
                    .plus(getInsurancesB2BModule())
                    .plus(getDirectDebitModule())
                    .plus(getDocUploadModule())
                    .plus(getTransferB2BInjectionModule())
                    .plus(getCheckbookModule())
                    .plus(getFundingModule())
            )

            // The cache callback only logs each invalidated key at info level and takes no other
            // action.
            registerCacheCallBack(object : CacheCallBack {
                override fun onCacheInvalidate(key: CachedResourceKey) {
                    Timber.i("onCacheInvalidate on $key")
                }
            })

            registerAuthenticationProvider(PulsarLoginAuthentProvider())

            // On session timeout, the SDK's activity and configuration are passed straight to the
            // shared onSessionTimeOut handler.
            registerSessionTimeOutCallBack { activity, conf -> onSessionTimeOut(activity, conf) }

            // The maintenance-notice and performance parsers are added here, before loadParameters
            // is called at the end of initPulsar, so they are already attached when the digital
            // parameters are loaded.
            get<DigitalParameterManager>().addParamParsers(
                get<MaintenanceNoticeManager>(),
                get<PulsarPerformanceManager>()
            )

            // A single BottomNavigationManager is built and shared:
            // registerAuthenticationCallbacks wraps it in a NavigationAuthenticationCallback and
            // registerNavigationProviders installs it as the NavigationContract; its badges come
            // only from the contact badge provider, and logoutManager is resolved by its parameter
            // type.
            val bottomNavigation = BottomNavigationManager(
                schedulerProvider = get<SchedulerProvider>(),
                navigationConfiguration = B2bNavigationConfiguration(
                    configuration = envConf.pulsarConfiguration
                ),
                navigationBadgeManager = NavigationBadgeManager(
                    navigationBadgeItemApis = get<ContactNavigationBadgeProvider>().getBadgeItems()
                ),
                logoutManager = get()
            )

            registerAuthenticationCallbacks(this@with, bottomNavigation)

            registerNavigationProviders(this@with, bottomNavigation)

            registerOnboardings(this@with)

            registerDeepLinkTutorials(this@with)

            // This call lies outside the PulsarSDK receiver chain; initRiskAssessment resolves its
            // use case through the Koin get extension on the Application.
            initRiskAssessment()

            addPushMessageReceivers(
                get<NotificationReceiverProvider>(),
                get<PulsarSecurPassPushReceiver>()
            )

            // start() is called only after the callbacks, providers, onboardings, deep-link
            // tutorials and push receivers above have been registered.
            start()

            // The update check runs after start(), with appVersionDao resolved by type from the
            // loaded modules.
            UpdateNotifier(
                appVersionDao = get()
            ).checkAppVersion()

            // Starts loading the digital parameters on the io scheduler; the parsers added at the
            // DigitalParameterManager step are the ones that receive them.
            runCompletable(
                observable = get<DigitalParameterManager>().loadParameters(),
                scheduler = get<SchedulerProvider>().io()
            )
        }
    }

    /**
     * Chains two steps: initAssessment with only the NO_SERVICE flag, then assess, which andThen
     * subscribes to only after initialization completes. The work runs on the io scheduler and the
     * result is delivered on the ui scheduler. An error from either step reaches the same handler,
     * which logs "Initialize fail", while success goes to onRiskInitialized.
     */
    private fun initRiskAssessment() {
        val rauc = get<RiskAssessmentUseCase>()
        val provider = get<SchedulerProvider>()

        disposables.addDisposable(
            rauc.initAssessment(setOf(InitFlag.NO_SERVICE))
                .andThen(rauc.assess())
                .subscribeOn(provider.io())
                .observeOn(provider.ui())
                .subscribe(
                    { onRiskInitialized() },
                    { t -> logRiskError(t, "Initialize fail") }
                )
        )
    }

    /**
     * Runs on the ui scheduler once both initAssessment and assess have completed, and only logs
     * that outcome.
     */
    private fun onRiskInitialized() {
        logRiskInfo("Initialize OK")
    }

    /**
     * Resolves SslProviderInstaller from the loaded modules and installs it with the application
     * as its context; onCreate calls this after initPulsar has returned.
     */
    private fun initSslProvider(context: Context) {
        get<SslProviderInstaller>().install(context)
    }

    /**
     * Replaces the deep-link tutorial steps with a one-element list holding the RIB/IBAN tutorial,
     * with both objects resolved from the PulsarSDK instance.
     */
    private fun registerDeepLinkTutorials(pulsarSdk: PulsarSDK) {
        with(pulsarSdk) {
            get<DeepLinkTutorialStepManager>().setTutorialSteps(listOf(get<RibIbanApplicationTutorial>()))
        }
    }

    /**
     * Wraps both lists in one PulsarActivityLifeCycleCallbacks and registers that same object
     * twice: with the Application, for per-activity events, and with ProcessLifecycleOwner, whose
     * lifecycle reports the whole process moving between foreground and background.
     */
    private fun registerLifecycleCallbacks(
        applicationCallbacks: List<PulsarApplicationLifeCycleCallback>,
        activityCallback: List<PulsarActivityCallback>
    ) {
        val callbacks = PulsarActivityLifeCycleCallbacks(
            applicationCallbacks = applicationCallbacks,
            activityCallbacks = activityCallback
        )

        registerActivityLifecycleCallbacks(callbacks)
        ProcessLifecycleOwner.get().lifecycle.addObserver(callbacks)
    }

    /**
     * Registers twelve authentication callbacks, eleven resolved from the SDK and one that wraps
     * the shared bottom navigation. NotificationAuthenticationCallback is also added as a
     * remove-user callback. RiskAuthenticationCallback and DiscreetModeManager are requested again
     * as application lifecycle callbacks, and SessionAwareDelegate appears in both lifecycle
     * lists; whether each get returns the same instance depends on how the modules define these
     * types.
     */
    private fun registerAuthenticationCallbacks(
        pulsarSdk: PulsarSDK,
        bottomNavigation: BottomNavigationManager
    ) {
        with(pulsarSdk) {
            pulsarSdk.addAuthenticationCallbacks(
                get<NotificationAuthenticationCallback>(),
                get<AccountAuthenticationCallBack>(),
                get<CardAuthenticationCallBack>(),
                get<DiscreetModeManager>(),
                get<DiscreetModeUseCase>(),
                get<SecurPassAuthenticationCallback>(),
                get<OfflineAccessAuthenticationCallback>(),
                get<RiskAuthenticationCallback>(),
                get<PulsarPerformanceManager>(),
                get<PromoUseCase>(),
                get<ShortcutAuthenticationCallBack>(),
                NavigationAuthenticationCallback(bottomNavigation)
            )

            // RemoveUserCallback
            pulsarSdk.addRemoveUserCallbacks(
                get<NotificationAuthenticationCallback>()
            )

            // LifeCycles
            registerLifecycleCallbacks(
                applicationCallbacks = listOf(
                    get<SecurPassApplicationCallback>(),
                    get<SessionAwareDelegate>(),
                    get<RiskAuthenticationCallback>(),
                    get<DiscreetModeManager>()
                ),
                activityCallback = listOf(
                    get<PulsarActivityProvider>(),
                    get<SessionAwareDelegate>(),
                    get<KeepAliveManager>(),
                    get<AirshipScreenRecorder>()
                )
            )
        }
    }

    /**
     * The bottom navigation arrives typed only as NavigationContract and is set alongside a
     * NavigationAggregator built from the configuration and deep-link handler; the account and
     * card providers are then registered with the EventDispatcher.
     */
    private fun registerNavigationProviders(
        pulsarSdk: PulsarSDK,
        bottomNavigation: NavigationContract
    ) {
        with(pulsarSdk) {
            pulsarSdk.setNavigation(
                bottomNavigation,
                NavigationAggregator(
                    configuration = get<PulsarConfiguration>(),
                    deepLinkHandler = get<DeepLinkHandler>()
                )
            )
            // Inside this nested block the register calls go to the EventDispatcher resolved from
            // the SDK, so both providers are attached to that one dispatcher.
            with(get<EventDispatcher>()) {
                register(
                    AccountProvider(
                        synthesisHelper = get<SynthesisHelper>(),
                        configuration = get<PulsarConfiguration>()
                    )
                )
                register(
                    CardProvider()
                )
            }
        }
    }

    /**
     * Sets the process-wide default night mode from ThemeHelper; since onCreate runs before any
     * activity exists, the first activity is created with this mode.
     */
    private fun applyTheme() {
        // Applying Theme information
        AppCompatDelegate.setDefaultNightMode(
            get<ThemeHelper>().getNightMode()
        )
    }

    /**
     * Inside the with block the receiver is the EnvConfiguration built from the application
     * context, so this@BlueB2BApp is needed wherever the Application itself must be passed.
     */
    override fun onCreate() {
        super.onCreate()
        with(EnvConfiguration(applicationContext)) {

            // Initialize SDK Variant
            VariantInit.setUp(
                application = this@BlueB2BApp,
                pulsarConfiguration = this.pulsarConfiguration
            )

            // VariantInit.setUp runs just before this call, so the variant is configured before
            // PulsarSDK is initialized and its modules are loaded.
            initPulsar(
                envConf = this
            )

            initStartUpPerformance()

            // This step follows initPulsar, so the provider is installed only after the risk
            // assessment and the parameter load started there have been scheduled.
            initSslProvider(this@BlueB2BApp)

            // The theme is applied last, once the modules that supply ThemeHelper have been loaded
            // by initPulsar.
            applyTheme()
        }
    }
}
