package fr.lantabex.pulsar.documentsblue.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

/**
 * Flags of the "documentsblue" module. PROFILE_FEATURE_EMAIL: the profile lets the user give an
 * e-mail address, so the activation can ask for one. No server key: the digital parameters name
 * them by constant name.
 */
enum class DocumentsBlueFeatures : ConfigurationKey {
    PROFILE_FEATURE_EMAIL;

    override fun getKey(): String? = null
}
