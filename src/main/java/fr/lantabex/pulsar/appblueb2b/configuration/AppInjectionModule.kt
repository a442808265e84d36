package fr.lantabex.pulsar.appblueb2b.configuration

import com.urbanairship.UAirship
import fr.lantabex.pulsar.app.startup.NoOpStartUpLongClickController
import fr.lantabex.pulsar.appblueb2b.ui.controller.PulsarInfoProvider
import fr.lantabex.pulsar.appblueb2b.ui.controller.ShortcutAuthenticationCallBack
import fr.lantabex.pulsar.appblueb2b.ui.lifecycle.PulsarAirshipScreenProvider
import fr.lantabex.pulsar.sdk.ui.controller.provider.InformationProvider
import fr.lantabex.pulsar.sdk.ui.lifecycle.AirshipScreenProvider
import fr.lantabex.pulsar.sdk.ui.startup.StartUpLongClickController
import fr.lantabex.pulsar.sdk.utils.notification.AirshipProvider
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * This application's own objects: its build facts, the screens Airship tracks (reported to
 * Airship), and the launcher shortcuts set after sign-in.
 */
private val pulsarAppModule = module {
    single<InformationProvider> { PulsarInfoProvider() }
    single<AirshipScreenProvider> { PulsarAirshipScreenProvider() }
    single<AirshipProvider> { AirshipProvider { UAirship.trackScreen(it) } }
    single { ShortcutAuthenticationCallBack(get(), get()) }
}

/**
 * What the app shares with the other apps of the family: the start screen's long click, which
 * does nothing here.
 */
private val pulsarCommonAppModule = module {
    single<StartUpLongClickController> { NoOpStartUpLongClickController() }
}

fun getPulsarAppModule(): Module = pulsarAppModule

fun getPulsarCommonAppModule(): Module = pulsarCommonAppModule

/**
 * The brand's Koin modules (BrandSpecificSetup's injectionModules).
 */
fun getInjectionModules(): List<Module> = injectionModules
