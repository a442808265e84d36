package fr.lantabex.pulsar.appcommon.configuration

import android.content.Context
import fr.lantabex.pulsar.appcommon.ui.onboarding.directdebit.DirectDebitApplicationTutorial
import fr.lantabex.pulsar.appcommon.ui.onboarding.newsandtips.b2b.NewsAndTipsB2BTutorial
import fr.lantabex.pulsar.appcommon.ui.onboarding.ribiban.RibIbanApplicationTutorial
import fr.lantabex.pulsar.appcommon.ui.shorcuts.ShortcutHelper
import fr.lantabex.pulsar.appcommon.utils.analytics.performance.PulsarPerformanceManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.deeplink.DeepLinkTutorialStepManager
import fr.lantabex.pulsar.sdk.utils.analytics.performance.ApplicationPerformanceManager
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The objects the app's start needs before the SDK: the performance manager, handed at once to
 * [timberInit] (which plants the app's logging tree over it) and bound both as itself and as the
 * SDK's ApplicationPerformanceManager.
 */
fun createAppCommonModule(
    applicationContext: Context,
    configuration: PulsarConfiguration,
    timberInit: (PulsarPerformanceManager) -> Unit
): List<Module> {
    val performanceManager = PulsarPerformanceManager()
    timberInit(performanceManager)
    return listOf(
        module {
            single { performanceManager }
            single<ApplicationPerformanceManager> { performanceManager }
        }
    )
}

/**
 * The common module's objects: the launcher shortcuts' helper, the common tutorials and the
 * tutorials a link can open.
 */
private val appCommonModule = module {
    single { ShortcutHelper(get(), get()) }
    single { DirectDebitApplicationTutorial() }
    single { NewsAndTipsB2BTutorial() }
    single { RibIbanApplicationTutorial() }
    single { DeepLinkTutorialStepManager() }
}

fun getAppCommonModule(): Module = appCommonModule
