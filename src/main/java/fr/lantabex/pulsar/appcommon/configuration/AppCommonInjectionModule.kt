package fr.lantabex.pulsar.appcommon.configuration

import android.content.Context
import fr.lantabex.pulsar.appcommon.ui.shorcuts.ShortcutHelper
import fr.lantabex.pulsar.appcommon.utils.analytics.performance.PulsarPerformanceManager
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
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
 * The common module's objects: the launcher shortcuts' helper.
 */
private val appCommonModule = module {
    single { ShortcutHelper(get(), get()) }
}

fun getAppCommonModule(): Module = appCommonModule
