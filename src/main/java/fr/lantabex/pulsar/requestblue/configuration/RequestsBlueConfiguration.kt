package fr.lantabex.pulsar.requestblue.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The brand's requests module: the first commit holds none of its screens or services, so it
 * declares no flag and no destination, and its Koin module is empty (the requests use case is
 * subscription management's).
 */
private val moduleConfiguration = ModuleConfiguration(
    moduleId = "requests-blue",
    description = stringFactoryOf("Requests")
)

fun getRequestsBlueModuleConfiguration(): ModuleConfiguration = moduleConfiguration

fun getRequestsBlueInjectionModule(): Module = module { }
