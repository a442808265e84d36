package fr.lantabex.pulsar.appcommon.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.TechnicalKey

/**
 * Flags of the common module ("common_name"). CASHING: the cashing entry (collection of payments)
 * is offered. The server names them by constant name.
 */
enum class AppCommonFeatures : ConfigurationKey {
    CASHING;

    override fun getKey(): String? = null
}

/**
 * Parameters of the common module. CASHING_URL_KEY: the address of the cashing page.
 */
enum class AppCommonParams : TechnicalKey {
    CASHING_URL_KEY;

    override fun technicalKey(): String? = null
}
