package fr.lantabex.pulsar.sdkblue.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdkblue.datasource.wapi.api.LoyaltyWapiFacade
import fr.lantabex.pulsar.sdkblue.datasource.wapi.api.ProfileWapiFacade
import fr.lantabex.pulsar.sdkblue.datasource.wapi.api.SignaturesWapiFacade
import fr.lantabex.pulsar.sdkblue.domain.repository.TransferBlueRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Module "sdk-blue": no flag, no screen of its own.
 */
private val moduleConfiguration = ModuleConfiguration("sdk-blue", stringFactoryOf("SDK Blue"))

fun getSdkBlueModuleConfiguration(): ModuleConfiguration = moduleConfiguration

/**
 * The WAPI facades of sdkblue that no feature module binds itself (IntradayWapiFacade is bound
 * by accountsblueb2b). They take the CacheManager, RouteResolver and WapiDataSource of the SDK.
 */
fun getSdkBlueInjectionModule(): Module = module {
    single { LoyaltyWapiFacade(get(), get(), get()) }
    single { ProfileWapiFacade(get(), get(), get()) }
    single { SignaturesWapiFacade(get(), get(), get()) }
    single { TransferBlueRepository(get(), get()) }
}
