package fr.lantabex.pulsar.sdk.configuration.general

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * The "general" module: every GeneralFeatures flag, off until the brand or the server turns it
 * on, and the GeneralParams. Built once; the app must add it to its configuration for the flags
 * to be found.
 */
private val generalModuleConfiguration = ModuleConfiguration(
    moduleId = "general",
    description = stringFactoryOf("General"),
    features = GeneralFeatures.entries.associateWith { false },
    params = GeneralParams.entries
)

fun getGeneralModuleConfiguration(): ModuleConfiguration = generalModuleConfiguration
