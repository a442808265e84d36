package fr.lantabex.pulsar.funding.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

/**
 * Each constant's getKey() returns its slash-separated path string unchanged.
 */
enum class FundingFeatures(private val paramKey: String) : ConfigurationKey {

    IN_PROGRESS("FundingB2B/InProgress"),

    NEW("FundingB2B/New"),

    QUICK_INVOICE("FundingB2B/QuickInvoiceFunding"),

    NEW_INVESTMENT("FundingB2B/NewInvestmentFunding");

    override fun getKey() = paramKey
}
