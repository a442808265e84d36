package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.utils.analytics.tealium.ApplicationMarketCode

/**
 * Tealium analytics account settings. Held only: TagManager logs tags and sends nothing.
 */
class TealiumConfig(
    val account: String,
    val profile: String,
    val dataSourceId: String,
    val environment: String,
    val applicationName: String,
    val defaultBankCode: String,
    val applicationMarketCode: ApplicationMarketCode
)
