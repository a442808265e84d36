package fr.lantabex.pulsar.sdk.configuration.general

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

/**
 * App-wide flags of the "general" module. They have no server key, so the digital parameters
 * name them by constant name.
 */
enum class GeneralFeatures : ConfigurationKey {
    ACCESSIBILITY,
    BPCE_CONNECT,
    /** The app follows the system's dark theme (else it stays in day mode). */
    DARK_MODE,
    DISCREET_MODE,
    DISPLAY_WAPI_KEY,
    IN_APP_REVIEW,
    IS_PRO_APP,
    REQUIRE_USER_CE;

    override fun getKey(): String? = null
}
