/*
 * Describes the contact module to the SDK: its id, its name, its one flag and the screen for
 * CONTACT_MAIN. The description is built once and handed out by getContactModuleConfiguration.
 */
package fr.lantabex.pulsar.contact.configuration

import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.ui.agency.ContactAgencyDetailActivity
import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * The contact module's flags. MAIL_TO_CUSTOM: the brand mails bug reports itself (the report
 * screens' mail step).
 */
enum class ContactFeatures : ConfigurationKey {
    /**
     * Starts off, since the configuration sets every flag to false.
     */
    MAIL_TO_CUSTOM;

    /**
     * No key is given for this flag.
     */
    override fun getKey(): String? = null
}

/**
 * Built once, when the file loads; every ContactFeatures entry maps to false.
 */
private val moduleConfiguration = ModuleConfiguration(
    moduleId = "contact",
    description = stringFactoryOf(R.string.contact_module_name),
    features = ContactFeatures.entries.associateWith { false },
    destinations = mapOf(NavigationKey.CONTACT_MAIN to ContactAgencyDetailActivity::class.java)
)

/**
 * Returns the same instance on every call.
 */
fun getContactModuleConfiguration(): ModuleConfiguration = moduleConfiguration
