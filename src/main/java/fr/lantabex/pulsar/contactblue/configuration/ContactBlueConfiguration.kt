package fr.lantabex.pulsar.contactblue.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * The brand's contact module: the first commit holds none of its screens, so it declares no flag
 * and no destination (the contact screens are the shared contact module's).
 */
private val moduleConfiguration = ModuleConfiguration(
    moduleId = "contact-blue",
    description = stringFactoryOf("Contact")
)

fun getContactBlueModuleConfiguration(): ModuleConfiguration = moduleConfiguration
