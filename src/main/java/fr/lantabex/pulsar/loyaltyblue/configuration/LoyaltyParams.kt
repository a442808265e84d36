package fr.lantabex.pulsar.loyaltyblue.configuration

import fr.lantabex.pulsar.sdk.configuration.TechnicalKey

/**
 * The loyalty web pages' URLs, named as the server's digital parameters name them.
 */
enum class LoyaltyParams(private val paramKey: String) : TechnicalKey {

    VERYPOP_URL_KEY("urlKeys/verypopUrlKey"),

    PLANETEPARAINAGE_URL_KEY("urlKeys/planeteParrainageUrlKey");

    override fun technicalKey() = paramKey
}
