package fr.lantabex.pulsar.appcommonb2b.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

/**
 * The flags of the professional apps' common module.
 */
enum class AppCommonB2BFeatures : ConfigurationKey {
    /** The new-navigation tutorial is shown once after sign-in. */
    TUTORIAL_NEW_NAVIGATION_B2B;

    override fun getKey(): String? = null
}
